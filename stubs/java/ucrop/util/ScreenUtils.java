/* Stand-in for uCrop's ScreenUtils (package ucrop.util): dp to pixels, as the picker's ScreenUtils does. */
package ucrop.util;

public final class ScreenUtils extends com.luck.picture.lib.tools.ScreenUtils {
    private ScreenUtils() {
    }
}
