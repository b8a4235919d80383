/*
 * Prepares chapter HTML for the reader view and converts HTML snippets into styled text.
 * applyReaderStyle puts the stylesheet, script and viewport tags before the closing head tag, then
 * writes a class list onto the html element built from ReaderSettings: font, theme, text size,
 * line height and alignment. The page CSS is expected to style these class names.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;

import app.settings.ReaderSettings;

import com.norvolor.R;

public abstract class HtmlUtils {

    public static String getNightModeClass(Context context) {
        if (ThemeUtils.isNightMode(context)) {
            return "nightMode";
        }

        return "";
    }

    /**
     * Mode 0 follows the system night mode; modes 1 to 4 select fixed themes; any other value
     * gives no theme class.
     */
    public static String getThemeClass(Context context) {
        String themeClass = "";
        switch (ReaderSettings.getBackgroundColorMode()) {
            case 0:
            {
                if (ThemeUtils.isNightMode(context)) {
                    themeClass = "nightMode";
                }
            } break;
            case 2:
                themeClass = "yellowMode";
                break;
            case 1:
                themeClass = "blackMode";
                break;
            case 4:
                themeClass = "greenMode";
                break;
            case 3:
                themeClass = "greyMode";
                break;
        }
        return themeClass;
    }

    public static String applyReaderStyle(Context context, String html) {

        String cssHref = "file:///android_asset/css/Style.css";
        // The css_tag resource is a format string that receives the stylesheet URL.
        String cssTag = String.format(context.getString(R.string.css_tag), cssHref);
        String metaTag = "<meta name=\"viewport\" content=\"height=device-height, user-scalable=no\" />";
        String script = String.format(context.getString(R.string.script_tag),"file:///android_asset/js/jsface.min.js") + "\n";
        script += String.format(context.getString(R.string.script_tag),"file:///android_asset/js/jquery-3.4.1.min.js") + "\n";
        script += String.format(context.getString(R.string.script_tag),"file:///android_asset/js/Bridge.js") + "\n";
        script += String.format(context.getString(R.string.script_tag),"file:///android_asset/js/rangefix.js") + "\n";
        script += String.format(context.getString(R.string.script_tag),"file:///android_asset/js/readium-cfi.umd.js") + "\n";
        // The tags go in this order: stylesheet, then the scripts in their listed load order, then
        // the viewport meta tag.
        cssTag += "\n" + script + metaTag;

        // Only a literal "</head>" is matched; HTML without it gets no tags, and each occurrence
        // gets a copy.
        String finalHtml = html.replace("</head>", "\n" + cssTag + "\n</head>");

        // Unknown font types fall back to serif
        String fontType = "serif";
        switch (ReaderSettings.getFontType()) {
            case 0:
                fontType = "sans";
                break;
            case 1:
                fontType = "serif";
                break;
            case 2:
                fontType = "bookerly";
                break;
            case 3:
                fontType = "helvetica";
                break;
            case 4:
                fontType = "lora";
                break;
        }
        // For example, font type 2 with background mode 2 gives "bookerly yellowMode"; an empty
        // theme class leaves a trailing space, which is harmless in a class list.
        fontType = fontType + " " + getThemeClass(context);

        // Only even sizes from 12 to 32 have their own class; any other value, such as 13, falls
        // back to textSize20.
        switch (ReaderSettings.getFontSize()) {
            case 12: {
                fontType += " textSize12";
            }
            break;
            case 14: {
                fontType += " textSize14";
            }
            break;
            case 16: {
                fontType += " textSize16";
            } break;
            case 18: {
                fontType += " textSize18";
            } break;
            case 20: {
                fontType += " textSize20";
            } break;
            case 22: {
                fontType += " textSize22";
            } break;
            case 24: {
                fontType += " textSize24";
            } break;
            case 26: {
                fontType += " textSize26";
            } break;
            case 28: {
                fontType += " textSize28";
            } break;
            case 30: {
                fontType += " textSize30";
            } break;
            case 32: {
                fontType += " textSize32";
            } break;
            default: {
                fontType += " textSize20";
            } break;

        }

        // Levels 0 to 5 map to lineHeight10 through lineHeight20 in steps of 2; out-of-range
        // levels use lineHeight16.
        switch (ReaderSettings.getLineSpacingLevel()) {
            case 0: {
                fontType += " lineHeight10";
            }
            break;
            case 1: {
                fontType += " lineHeight12";
            }
            break;
            case 2: {
                fontType += " lineHeight14";
            } break;
            case 3: {
                fontType += " lineHeight16";
            } break;
            case 4: {
                fontType += " lineHeight18";
            } break;
            case 5: {
                fontType += " lineHeight20";
            } break;
            default: {
                fontType += " lineHeight16";
            } break;
        }

        // 1 adds justify; any other value keeps the stylesheet's default alignment.
        if (ReaderSettings.getTextAlign() == 1) {
            fontType += " justify";
        }

        // Apply style to html
        String htmlTag = "<html class=\"" + fontType + "\"";
        // Inserts the class attribute right after the tag name, for example "<html lang=\"en\">"
        // becomes "<html class=\"sans nightMode textSize20 lineHeight16\" lang=\"en\">".
        finalHtml = finalHtml.replace("<html", htmlTag);

        return finalHtml;
    }

    public static Spannable toSpannable(String html) {
        // From Android N the legacy flag keeps the older block spacing; earlier versions use the
        // deprecated two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return (Spannable) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, null);
        } else {
            return (Spannable) Html.fromHtml(html, null, null);
        }
    }

    public static Spanned toSpanned(Context context, String html) {

        // The snippet is wrapped with the cdata_html_format resource before parsing.
        html = String.format(context.getString(R.string.cdata_html_format), html);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, null);
        } else {
            return Html.fromHtml(html, null, null);
        }
    }
}
