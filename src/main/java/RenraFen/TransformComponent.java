package RenraFen;

// Base of the property-driven transform component: the TransformOptions text, the output of the last transform, the attached settings, and the handling of its named properties (Transform runs a transform on the value written)
abstract class TransformComponent {
    protected TextBuffer transformOptions = new TextBuffer();
    protected TextBuffer output = new TextBuffer();
    private TransformSettings settings;

    // systemContext and userContext: the component's owner and user data
    protected TransformComponent(Object systemContext, Object userContext) {
    }

    public void reset() {
        transformOptions.clear();
        output.clear();
        settings = null;
    }

    protected void attach(TransformSettings settings) {
        this.settings = settings;
    }

    protected void storeTransform(String value) {
        handleProperty(new Property("Transform", value));
    }

    protected String loadTransformOptions() {
        return handleProperty(new Property("TransformOptions"));
    }

    protected void storeTransformOptions(String value) {
        handleProperty(new Property("TransformOptions", value));
    }

    public static int lengthOf(String text) {
        return text == null ? 0 : text.length();
    }

    public static int indexOf(String text, String part, int from) {
        return text == null ? -1 : text.indexOf(part, from);
    }

    // the parts of text between the delimiter characters, trimmed, empty parts kept
    public static void split(String text, String delimiters, StringList list) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        for (String part : text.split("[" + java.util.regex.Pattern.quote(delimiters) + "]", -1)) {
            list.add(part.trim());
        }
    }

    // a transform type or its algorithm URI as the pipe names it (C14N, EXC_C14N, C14N11, ..._COMMENTS)
    protected void normalizeTransformType(String type, TextBuffer result) {
        String t = type.trim();
        String name = t.toUpperCase().replace('-', '_');
        if (t.startsWith("http://www.w3.org/2001/10/xml-exc-c14n#")) {
            name = t.endsWith("WithComments") ? "EXC_C14N_COMMENTS" : "EXC_C14N";
        } else if (t.startsWith("http://www.w3.org/TR/2001/REC-xml-c14n-20010315")) {
            name = t.endsWith("WithComments") ? "C14N_COMMENTS" : "C14N";
        } else if (t.startsWith("http://www.w3.org/2006/12/xml-c14n11")) {
            name = t.endsWith("WithComments") ? "C14N11_COMMENTS" : "C14N11";
        }
        result.set(name);
    }

    // SkipEmpty and KeepFormatting go to the attached settings; other names are unknown
    protected String handleProperty(Property property) throws CipherException {
        if (settings != null && property.named("SkipEmpty")) {
            if (property.isRead()) {
                return "" + settings.isSkipEmpty();
            }
            settings.setSkipEmpty(property.getBooleanValue());
            return "";
        }
        if (settings != null && property.named("KeepFormatting")) {
            if (property.isRead()) {
                return "" + settings.isKeepFormatting();
            }
            settings.setKeepFormatting(property.getBooleanValue());
            return "";
        }
        throw new CipherException(201, "Unknown property: \"" + property.getName() + "\".");
    }
}
