package RenraFen;

// Settings and callbacks of a transform component (its options object)
interface TransformSettings {
    boolean getReadFromProgressEvent();

    boolean getWriteToProgressEvent();

    boolean isSkipEmpty();

    void setSkipEmpty(boolean skipEmpty);

    boolean isKeepFormatting();

    void setKeepFormatting(boolean keepFormatting);

    int getLogLevel();

    void log(String message, int level);

    void reportProgress(int current, int total, boolean[] flags);

    void setTransform(String value);

    String getTransformOptions();

    void setTransformOptions(String options);
}
