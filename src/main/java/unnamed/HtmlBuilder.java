/*
 * Collects HTML in one StringBuilder. Plain text and <br> go in at once. A Font from openFont
 * gathers a colour and text, writes its whole tag only on close, and then returns the builder for
 * chaining.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Builds the small HTML text that Html.fromHtml shows: coloured font runs and line breaks.
 */
public class HtmlBuilder {
    public final StringBuilder html = new StringBuilder();

    public Font openFont() {
        return new Font();
    }

    public HtmlBuilder append(String text) {
        html.append(text);
        return this;
    }

    public HtmlBuilder lineBreak() {
        html.append("<br>");
        return this;
    }

    @Override
    public String toString() {
        return html.toString();
    }

    public class Font {
        public String color;
        public String text = "";

        public Font color(int color) {
            // Drops the alpha byte and writes the RGB part as six hex digits; 0xFF336699 gives
            // #336699.
            this.color = String.format("#%06X", 0xFFFFFF & color);
            return this;
        }

        public Font text(String text) {
            this.text = text;
            return this;
        }

        public HtmlBuilder close() {
            html.append("<font");
            if (color != null) {
                html.append(" color=\"").append(color).append('"');
            }
            // Font text is HTML-escaped, unlike append, which writes its text as raw markup.
            html.append('>').append(TextUtils.htmlEncode(text)).append("</font>");
            return HtmlBuilder.this;
        }
    }
}
