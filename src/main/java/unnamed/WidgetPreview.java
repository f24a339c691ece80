package unnamed;

/**
 * One card of the widget guide's preview grid.
 */
public class WidgetPreview {
    public int widgetImage;
    public String name;
    public int backgroundImage;

    public WidgetPreview(int widgetImage, String name, int backgroundImage) {
        this.widgetImage = widgetImage;
        this.name = name;
        this.backgroundImage = backgroundImage;
    }
}
