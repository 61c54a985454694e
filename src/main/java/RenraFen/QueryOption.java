/*
 * Base for query options carrying a name, value, alias, offset and limit, with kind and priority
 * left to subclasses. Name, alias and offset can change after construction; value and limit keep
 * their constructor defaults.
 */
package RenraFen;

abstract class QueryOption extends OptionBase {

    private String name;
    private String value;
    private String alias;
    private int offset;
    private int limit;


    public QueryOption() {
        this.name = "";
        this.value = "";
        this.alias = "";
        // Offset starts at 1, so isAtStart stays false until setOffset is given zero or less.
        this.offset = 1;
        this.limit = 1;
    }


    public abstract int getKind();

    public abstract int getPriority();


    public int getLimit() {
        return limit;
    }


    public int getOffset() {
        return offset;
    }


    public void setOffset(int head) {
        this.offset = head;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getValue() {
        return value;
    }

    public String getAlias() {
        return alias;
    }


    public void setAlias(String alias) {
        this.alias = alias;
    }


    public boolean isAtStart() {
        return getOffset() <= 0;
    }


    /**
     * Compares the five stored fields only; the subclass's kind and priority take no part in the
     * match.
     */
    public boolean sameAs(QueryOption other) {
        return name.equals(other.name) &&
                value.equals(other.value) &&
                offset == other.offset &&
                limit == other.limit &&
                alias.equals(other.alias);
    }

    public boolean isSpecialType() {
        return getKind() == 2;
    }

}
