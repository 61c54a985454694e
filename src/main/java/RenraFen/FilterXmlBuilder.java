/*
 * Translates a parsed query into filter and property XML. buildFilterXml walks the where
 * expression recursively, emitting Property, SimpleOperator and value parts nested as Left and
 * Right operands of ComplexFilterPart elements, then rewraps the outermost element as a Filter.
 * Any condition it cannot express goes into the inherited rejections list instead, and
 * hasRejections reports whether that happened. buildPropertiesXml writes descriptors for the
 * selected columns, and writeProperties maps values onto XPath entries of a writer. A condition on
 * a business-unit property is not emitted; its value is kept for getBusinessUnit.
 */
package RenraFen;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterXmlBuilder extends BaseRequest
{
   private QueryDefinition query = null;
   private PropertyRegistry properties = null;
   /**
    * Holds the value taken from a business-unit condition during buildFilterXml, and stays empty
    * if no such condition was met.
    */
   private String businessUnit = "";

   public FilterXmlBuilder(QueryDefinition query, PropertyRegistry properties)
   {
      this.query = query;
      this.properties = properties;
   }

   public boolean hasRejections()
   {
      return this.rejections.size() > 0;
   }

   /**
    * Returns an empty string when appendFilter reports false. That happens for a null expression
    * or when any part of the expression was rejected, even though the accepted parts were already
    * written to buf.
    */
   public String buildFilterXml() throws RecordException
   {
      StringBuilder buf = new StringBuilder();
      QueryExpression expression = query.getExpression();
      boolean result = true;

      if (query instanceof QueryDefinition)
         result = appendFilter(expression, buf, false, true);

      if (!result)
         return "";

      String returnVal = buf.toString();
      // Every top-level part except a lone comparison is emitted as a LeftOperand, so its outer
      // tag is swapped for Filter with the same xsi:type. For example, <LeftOperand
      // xsi:type="ComplexFilterPart">X</LeftOperand> becomes <Filter
      // xsi:type="ComplexFilterPart">X</Filter>.
      if (returnVal.startsWith("<LeftOperand xsi:type=\"SimpleFilterPart\">"))
         return wrapFilter(returnVal, "LeftOperand", "SimpleFilterPart", "</LeftOperand>");
      else if (returnVal.startsWith("<LeftOperand xsi:type=\"ComplexFilterPart\">"))
         return wrapFilter(returnVal, "LeftOperand", "ComplexFilterPart", "</LeftOperand>");
      else if (returnVal.startsWith("<RightOperand xsi:type=\"SimpleFilterPart\">"))
         return wrapFilter(returnVal, "RightOperand", "SimpleFilterPart", "</RightOperand>");
      else if (returnVal.startsWith("<RightOperand xsi:type=\"ComplexFilterPart\">"))
         return wrapFilter(returnVal, "RightOperand", "ComplexFilterPart", "</RightOperand>");
      // A lone comparison has no operand wrapper, so it is wrapped directly as a SimpleFilterPart
      // Filter.
      return StringUtils.format("<{0} xsi:type=\"{1}\">", new String[] {"Filter", "SimpleFilterPart"}) + returnVal + "</Filter>";
   }

   private String wrapFilter(String filter, String recordType, String filterType, String closeTag)
   {
      // Cuts off the opening tag by its length and everything from the last closing tag on,
      // keeping only the inner XML.
      String inner = filter.substring(("<" + recordType + " xsi:type=\"" + filterType + "\">").length(), filter.lastIndexOf(closeTag));
      return "<Filter xsi:type=\"" + filterType + "\">" + inner + "</Filter>";
   }

   public String buildPropertiesXml() throws RecordException
   {
      StringBuilder buf = new StringBuilder();
      // This list is shared with appendDescriptor; any column whose normalized name is already in
      // it is skipped below.
      ArrayList appendedProperties = new ArrayList();

      for (ColumnReference col : query.getColumns())
      {
         // A star column expands to every property in the registry.
         if (col instanceof StarColumn)
         {
            for (ColumnInfo star : properties.getAll())
               FilterPartWriter.appendDescriptor(buf, star, appendedProperties);
            continue;
         }
         String propName = col.getName();
         if (appendedProperties.contains(StringUtils.normalize(propName)))
            continue;
         ColumnInfo p = this.properties.get(propName);
         FilterPartWriter.appendDescriptor(buf, p, appendedProperties);
      }
      return buf.toString();
   }

   public void writeProperties(XmlPathBuilder writer, ArrayList<PropertyValue> props, String root) throws RecordException
   {
      // i counts the extended properties written so far and gives each one its own index; for
      // example, the second one goes to root/Attributes[1]/Name.
      int i = 0;

      for (PropertyValue propValue : props)
      {
         ColumnInfo descriptor = propValue.getDescriptor();
         String val = propValue.getValue();
         String propName = descriptor.getAttribute("other:InternalName");

         // A property is skipped when its IsCreatable attribute converts to false; true is the
         // fallback passed for the conversion.
         boolean isCreatable = StringUtils.toBoolean(descriptor.getAttribute("other:IsCreatable"), true);
         if (!isCreatable)
            continue;

         int propType = descriptor.getType();
         // Values of types 91 and 93 go through FilterPartWriter.formatValue, and type 16 values
         // become "1" or "0".
         if (propType == 91 || propType == 93)
         {
            val = FilterPartWriter.formatValue(descriptor, val);
         }
         else if (propType == 16)
         {
            val = StringUtils.toBoolean(val, true) ? "1" : "0";
         }

         boolean isAttr = StringUtils.toBoolean(descriptor.getAttribute("other:IsExtendedProperty"), false);
         if (isAttr)
         {
            writer.addXPath(root + "/Attributes[" + i + "]/Name", propName);
            // A null value still writes the Name entry but leaves out Value.
            if (val != null)
            {
               writer.addXPath(root + "/Attributes[" + i + "]/Value", val);
            }
            i++;
         }
         else
         {
            boolean isSpecial = StringUtils.toBoolean(descriptor.getAttribute("other:isSpecialCase"), false);
            // A special-case property named fields is split on semicolons, and each part goes to
            // its own entry; for example, "a;b" yields Fields[0]/Field/Name and
            // Fields[1]/Field/Name.
            if (isSpecial && StringUtils.equalsIgnoreCase(propName, "fields"))
            {
               int j = 0;
               for (String x1 : StringUtils.split(val, ";"))
               {
                  writer.addXPath(root + "/Fields[" + j++ + "]/Field/Name", x1);
               }
            }
            else
            {
               String item = propName;
               // Dotted names become path segments; for example, Address.City is passed on as
               // Address/City.
               item = StringUtils.replace(item, ".", "/");
               FilterPartWriter.writeProperty(writer, descriptor, root, item, val);
            }
         }
      }
   }

   /**
    * Appends XML for the expression to filter and returns false when the expression is null or any
    * part of it is rejected. isNot marks an operand under a NOT, and isLeft picks LeftOperand or
    * RightOperand for a ComplexFilterPart wrapper.
    */
   private boolean appendFilter(QueryExpression expression, StringBuilder filter, boolean isNot, boolean isLeft) throws RecordException
   {
      if (expression == null)
         return false;

      if (expression instanceof LogicalExpression)
      {
         LogicalExpression logicalExp = (LogicalExpression)expression;
         StringBuilder res = new StringBuilder();
         StringBuilder left = new StringBuilder();
         StringBuilder right = new StringBuilder();

         // Both sides are built into separate buffers, so this level can decide whether a wrapper
         // and an operator are needed.
         boolean leftResult = appendFilter(logicalExp.getLeft(), left, false, true);
         boolean rightResult = appendFilter(logicalExp.getRight(), right, false, false);

         String logicalOperator = "";
         if (logicalExp.getOperator() == LogicalOperator.And)
            logicalOperator = "<LogicalOperator>AND</LogicalOperator>";
         else if (logicalExp.getOperator() == LogicalOperator.Or)
            logicalOperator = "<LogicalOperator>OR</LogicalOperator>";

         // If one side produced nothing, no operator is written and the other side is appended
         // unwrapped.
         if (left.length() == 0 || right.length() == 0)
            logicalOperator = "";

         if (left.length() > 0 && right.length() > 0)
         {
            res.append(StringUtils.format("<{0} xsi:type=\"{1}\">", new String[] {isLeft ? "LeftOperand" : "RightOperand", "ComplexFilterPart"}));

            String leftText = left.toString();
            // A side that is a bare comparison is wrapped as a SimpleFilterPart operand. A side
            // whose text already contains a SimpleFilterPart is left as it is.
            if (!leftText.contains("xsi:type=\"SimpleFilterPart\""))
            {
               left.insert(0, StringUtils.format("<{0} xsi:type=\"{1}\">", new String[] {"LeftOperand", "SimpleFilterPart"}));
               left.append("</LeftOperand>");
            }
            String rightText = right.toString();
            if (!rightText.contains("xsi:type=\"SimpleFilterPart\""))
            {
               right.insert(0, StringUtils.format("<{0} xsi:type=\"{1}\">", new String[] {"RightOperand", "SimpleFilterPart"}));
               right.append("</RightOperand>");
            }

            res.append(left);
            res.append(logicalOperator);
            res.append(right);

            res.append(isLeft ? "</LeftOperand>" : "</RightOperand>");
         }
         else if (right.length() > 0 || left.length() > 0)
         {
            res.append(left).append(right);
         }
         // An OR with a missing side is dropped entirely, because emitting only one side would
         // narrow the filter. An AND keeps whichever side was built.
         if (logicalExp.getOperator() != LogicalOperator.Or || !StringUtils.isEmpty(logicalOperator))
            filter.append(res);
         return leftResult && rightResult;
      }
      if (expression instanceof NotExpression)
      {
         Object expr = ((NotExpression)expression).getInner();
         // NOT is not emitted itself. It passes isNot down, so the comparison beneath it is
         // rejected.
         return appendFilter((QueryExpression)expr, filter, true, isLeft);
      }
      if (expression instanceof CompoundExpression)
      {
         // Compound expressions cannot be expressed here and are recorded as rejected where-clause
         // parts.
         this.rejections.add(new Rejection((CompoundExpression)expression, ClauseType.Where));
         return false;
      }
      return appendSimpleFilter((ComparisonExpression)expression, filter, isNot);
   }

   private boolean appendSimpleFilter(ComparisonExpression expression, StringBuilder filter, boolean isNot) throws RecordException
   {
      if (expression == null)
         return false;

      String operator = expression.getOperatorText();
      ComparisonOperator op = expression.getComparisonOperator();
      PropertyValue prop = new PropertyValue();
      PropertyValue val = new PropertyValue();

      // Negated comparisons are rejected outright.
      if (isNot)
      {
         this.rejections.add(new Rejection(expression, ClauseType.Where));
         return false;
      }

      // resolve fills prop with the compared property and val with the compared value; a false
      // result rejects the comparison.
      if (!ReadOnlyCheck.resolve(expression, prop, val, this.properties, op, null))
      {
         this.rejections.add(new Rejection(expression, ClauseType.Where));
         return false;
      }
      ColumnInfo descriptor = prop.getDescriptor();
      boolean isBu = StringUtils.toBoolean(descriptor.getAttribute("other:isbusinessunitidentifier"), false);
      // A business-unit condition is not sent as a filter. Its value is saved, and the comparison
      // is recorded as rejected, which makes buildFilterXml return an empty string.
      if (isBu)
      {
         this.rejections.add(new Rejection(expression, ClauseType.Where));
         this.businessUnit = val.getValue();
         return false;
      }
      int type = descriptor.getType();
      boolean result = false;
      // Operators from the extended set are accepted, for example LIKE for type 12 or range
      // operators for type 93. For every type other than 93, the expression is also recorded as
      // rejected.
      if (this.<String>matchesAny(operator, unaryOperatorsFor(type)))
      {
         if (type != 93)
            this.rejections.add(new Rejection(expression, ClauseType.Where));
         // For type 93, an upper bound using < or <= is moved forward one day before being
         // formatted back into the value.
         if (type == 93 && (op == ComparisonOperator.SMALLER || op == ComparisonOperator.SMALLER_EQUAL))
         {
            DateValue date = DateValue.parse(val.getValue(), false, true);
            date.addDays(1);
            val.setValue(date.format("yyyy-MM-dd'T'HH:mm:sszzz"));
         }
         result = true;
      }
      else if (this.<String>matchesAny(operator, operatorsFor(type)))
         result = true;
      // An operator in neither set for the type is rejected; for example, LIKE on type 16 matches
      // neither list.
      if (!result)
      {
         this.rejections.add(new Rejection(expression, ClauseType.Where));
         return result;
      }
      String operatorName = mapOperatorName(operator);
      String propertyName = descriptor.getAttribute("other:InternalName");
      boolean isExtendedProperty = StringUtils.toBoolean(descriptor.getAttribute("other:IsExtendedProperty"), false);
      // Extended properties are rejected even when the operator is valid.
      if (isExtendedProperty)
      {
         this.rejections.add(new Rejection(expression, ClauseType.Where));
         return false;
      }
      StringBuilder xml = new StringBuilder();
      // A list value writes one value element per entry through appendListValues.
      if (val.getKind().equals(ReadOnlyCheck.ValueKind.LIST))
         appendListValues(prop, val, xml);
      else
      {
         String value = val.getValue();
         // An empty scalar value rejects the comparison.
         if (StringUtils.isEmpty(value))
         {
            this.rejections.add(new Rejection(expression, ClauseType.Where));
            return false;
         }
         if (type == 16)
            value = StringUtils.equalsIgnoreCase(value, "false") ? "false" : "true";
         FilterPartWriter.appendValue(prop, value, xml);
      }
      // The emitted part is the property name, then the mapped operator name, then the value XML;
      // for example, <Property>Name</Property><SimpleOperator>equals</SimpleOperator> followed by
      // the value.
      filter.append("<Property>").append(propertyName).append("</Property>");
      filter.append("<SimpleOperator>").append(operatorName).append("</SimpleOperator>");
      filter.append(xml);
      return true;
   }

   private void appendListValues(PropertyValue property, PropertyValue val, StringBuilder buf) throws RecordException
   {
      for (String s : val.getValues())
         FilterPartWriter.appendValue(property, s, buf);
   }

   private boolean matchesAny(String val, String[] ops)
   {
      return StringUtils.<String>contains(ops, val);
   }

   private String[] operatorsFor(int type)
   {
      return OperatorSets.comparisonOpsFor(type);
   }

   private String[] unaryOperatorsFor(int type)
   {
      return OperatorSets.extendedOpsFor(type);
   }

   private String mapOperatorName(String op)
   {
      return OperatorNames.toOperatorName(op);
   }

   /**
    * Holds per-type operator lists keyed by the integer type from the property descriptor. A type
    * that is not listed gets an empty array, so every operator is refused for it.
    */
   static class OperatorSets
   {
      private static final String[] EQUALS_ONLY = new String[] {"="};
      private static final String[] FULL_COMPARISON = new String[] {"=", "!=", "<>", ">", ">=", "<", "<=", "IN"};

      private static final String[] COMPARISON = new String[] {"=", "!=", "<>", ">", ">=", "<", "<=", "IN"};
      private static final String[] NO_RANGE = new String[] {"=", "!=", "<>", ">", "<", "IN"};
      private static final String[] LIKE_ONLY = new String[] {"LIKE"};
      private static final String[] RANGE_ONLY = new String[] {">", "<", "<=", ">="};
      private static final String[] NONE = new String[0];

      public static String[] comparisonOpsFor(int type)
      {
         switch (type)
         {
            case 12:
               return COMPARISON;
            case -5:
            case 3:
            case 4:
            case 6:
            case 8:
               return FULL_COMPARISON;
            case 91:
               return NO_RANGE;
            case 16:
               return EQUALS_ONLY;
         }
         return NONE;
      }

      public static String[] extendedOpsFor(int type)
      {
         switch (type)
         {
            case 12:
               return LIKE_ONLY;
            case 93:
               return RANGE_ONLY;
         }
         return NONE;
      }
   }

   public static class OperatorNames
   {
      public static final HashMap<String, String> NAMES = new HashMap<String, String>();

      static
      {
         NAMES.put("=", "equals");
         NAMES.put("!=", "notEquals");
         NAMES.put("<>", "notEquals");
         NAMES.put(">", "greaterThan");
         NAMES.put(">=", "greaterThanOrEqual");
         NAMES.put("<", "lessThan");
         NAMES.put("<=", "lessThanOrEqual");
         NAMES.put("IN", "IN");
         NAMES.put("LIKE", "like");
      }

      /**
       * Maps an operator to its filter name, for example "<>" to notEquals; an unknown key is
       * returned unchanged.
       */
      public static String toOperatorName(String key)
      {
         if (NAMES.containsKey(key))
            return OperatorNames.NAMES.get(key);
         return key;
      }
   }

   /**
    * Holds a value only after buildFilterXml has met a business-unit condition.
    */
   public String getBusinessUnit()
   {
      return this.businessUnit;
   }
}
