package RenraFen;

// Named EC curves by id: 0 nistp256, 1 nistp384, 2 nistp521 (JDK parameter names secp256r1, secp384r1, secp521r1).
class EcCurves {
    private static final String[][] CURVES = {
        {"nistp256", "secp256r1", "1.2.840.10045.3.1.7", "256", "P-256"},
        {"nistp384", "secp384r1", "1.3.132.0.34", "384", "P-384"},
        {"nistp521", "secp521r1", "1.3.132.0.35", "521", "P-521"}
    };

    static String getAlgorithmName(int id) {
        return "EC";
    }

    static int getKeySize(int id) {
        return Integer.parseInt(CURVES[check(id)][3]);
    }

    static String getParameterName(int id) {
        return CURVES[check(id)][1];
    }

    static String getCurveName(int id) {
        return CURVES[check(id)][0];
    }

    // Id of a curve by any of its names or its OID; -1 when unknown.
    static int getCurveId(String name) {
        for (int i = 0; i < CURVES.length; i++) {
            for (String n : CURVES[i]) {
                if (n.equalsIgnoreCase(name)) {
                    return i;
                }
            }
        }
        return -1;
    }

    // Id of the curve whose CurveParameters key is given; -1 when unknown.
    static int findCurveId(String key) {
        for (int i = 0; i < CURVES.length; i++) {
            CurveParameters p = CurveParameters.lookup(CURVES[i][1]);
            if (p != null && p.getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    private static int check(int id) {
        if (id < 0 || id >= CURVES.length) {
            throw new CipherException(280, "Unknown EC curve id: " + id);
        }
        return id;
    }
}
