package app.main;

/**
 * Provides static methods for validating method arguments and state conditions.
 */
public final class Preconditions {

    /**
     * Static-only holder; never instantiated.
     */
    private Preconditions() {

    }

    /**
     * 判断index范围
     *
     * @param index  要被判断的index
     * @param size   容量
     * @param errMsg 报错的文本
     * @return index
     */
    public static int checkIndex(int index,
                                 int size,
                                 String errMsg) {
        // Valid range is 0 through size - 1; a size of 0 rejects every index.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(errMsg);
        }
        return index;
    }

    /**
     * 判断index范围
     *
     * @param index 要被判断的index
     * @param size  容量
     * @param template    报错的文本
     * @param args  格式化参数
     * @return index
     */
    public static int checkIndex(int index,
                                 int size,
                                 String template,
                                 Object... args) {
        // The template is formatted only on failure, so passing args costs nothing on the passing
        // path.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(
                    String.format(template, args));
        }
        return index;
    }

    /**
     * 判断不为空
     *
     * @param reference 检查的内容
     * @param msg       报错的文本
     * @return T reference
     */
    public static <T> T checkNotNull(T reference,
                                     String msg) {
        // Throws IllegalArgumentException rather than NullPointerException; handlers written for
        // the latter will not catch it.
        if (null == reference) {
            throw new IllegalArgumentException(msg);
        }
        return reference;
    }

    /**
     * 判断不为空
     *
     * @param reference 检查的内容
     * @param template    报错的文本
     * @param args 格式化参数
     * @return T reference
     */
    public static <T> T checkNotNull(T reference,
                                     String template,
                                     Object... args) {
        if (null == reference) {
            throw new IllegalArgumentException(
                    String.format(template, args));
        }
        return reference;
    }

    /**
     * 断言表达式为 true
     *
     * @param isTrue 是否为真
     * @param msg    报错的文本
     */
    public static void checkArgument(boolean isTrue,
                                     String msg) {
        // Unlike checkIndex, this returns nothing, so it cannot be chained inline.
        if (!isTrue) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * 断言表达式为 true
     *
     * @param isTrue     是否为真
     * @param template   报错的文本
     * @param args       格式化参数
     */
    public static void checkArgument(boolean isTrue,
                                     String template,
                                     Object... args) {
        if (!isTrue) {
            throw new IllegalArgumentException(
                    String.format(template, args));
        }
    }

    /**
     * 判断是否为真
     *
     * @param isTrue 检查
     * @param msg    报错文本
     */
    public static void checkState(boolean isTrue,
                                  String msg) {
        // Throws IllegalArgumentException, the same as checkArgument, not IllegalStateException.
        if (!isTrue) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * 判断是否为真
     * @param isTrue   判断是否为真
     * @param template 报错文本
     * @param args     格式化参数
     *
     */
    public static void checkState(boolean isTrue,
                                  String template,
                                  Object... args) {
        if (!isTrue) {
            throw new IllegalArgumentException(
                    String.format(template, args));
        }
    }

}
