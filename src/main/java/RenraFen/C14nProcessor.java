package RenraFen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.TransformService;
import javax.xml.crypto.dsig.spec.ExcC14NParameterSpec;

// Transform-pipe processor that canonicalizes its XML (C14N 1.0, exclusive C14N, C14N 1.1) with the JDK's XML signature transforms
class C14nProcessor extends XmlProcessor {
    private String mode = "";
    private int algorithm;
    private boolean comments;
    private boolean inclusiveDefault;
    private String prefixes = "";
    private boolean exclusiveDefault;

    C14nProcessor(Object sink, Object owner) {
        super(sink, owner);
    }

    public void setMode(String mode) {
        this.mode = mode == null ? "" : mode;
    }

    // 0/1 C14N, 2/3 exclusive C14N, 4/5 C14N 1.1 (odd: with comments)
    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public void setComments(boolean comments) {
        this.comments = comments;
    }

    // exclusive C14N: also render the default namespace (#default in the inclusive prefix list)
    public void setInclusive(boolean inclusiveDefault) {
        this.inclusiveDefault = inclusiveDefault;
    }

    // exclusive C14N: the inclusive prefix list, separated by spaces or commas
    public void setPrefixes(String prefixes) {
        this.prefixes = prefixes == null ? "" : prefixes;
    }

    // exclusive C14N: leave #default out of the prefix list even when it is named there
    public void setExclusive(boolean exclusiveDefault) {
        this.exclusiveDefault = exclusiveDefault;
    }

    @Override
    protected String process(String text) {
        boolean withComments = comments || algorithm % 2 == 1;
        String uri;
        if (algorithm == 2 || algorithm == 3) {
            uri = withComments ? CanonicalizationMethod.EXCLUSIVE_WITH_COMMENTS : CanonicalizationMethod.EXCLUSIVE;
        } else if (algorithm == 4 || algorithm == 5) {
            uri = withComments ? "http://www.w3.org/2006/12/xml-c14n11#WithComments" : "http://www.w3.org/2006/12/xml-c14n11";
        } else {
            uri = withComments ? CanonicalizationMethod.INCLUSIVE_WITH_COMMENTS : CanonicalizationMethod.INCLUSIVE;
        }
        try {
            TransformService service = TransformService.getInstance(uri, "DOM");
            if (algorithm == 2 || algorithm == 3) {
                List<String> list = new ArrayList<String>();
                for (String prefix : prefixes.split("[\\s,]+")) {
                    if (prefix.length() > 0 && !(exclusiveDefault && prefix.equals("#default"))) {
                        list.add(prefix);
                    }
                }
                if (inclusiveDefault && !exclusiveDefault && !list.contains("#default")) {
                    list.add("#default");
                }
                service.init(new ExcC14NParameterSpec(list));
            } else {
                service.init(null);
            }
            OctetStreamData data = (OctetStreamData) service.transform(
                    new OctetStreamData(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))), null);
            InputStream in = data.getOctetStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new CipherException(e, 603, "Canonicalization " + uri + (mode.isEmpty() ? "" : " (" + mode + ")") + " failed: " + CipherException.describe(e));
        }
    }
}
