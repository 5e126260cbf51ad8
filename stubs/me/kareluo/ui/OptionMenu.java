// Stand-in for me.kareluo.ui:optionmenuview (OptionMenu), not served by any registry: one entry of
// an option menu, taken from a menu item (id, title, icon, enabled, visible).
package me.kareluo.ui;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public class OptionMenu {

    private int id;
    private CharSequence title;
    private Drawable drawableLeft;
    private boolean enable = true;
    private boolean visible = true;
    private boolean checked;

    public OptionMenu() {
    }

    public OptionMenu(CharSequence title) {
        this.title = title;
    }

    public OptionMenu(MenuItem item) {
        this.id = item.getItemId();
        this.title = item.getTitle();
        this.drawableLeft = item.getIcon();
        this.enable = item.isEnabled();
        this.visible = item.isVisible();
        this.checked = item.isChecked();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public Drawable getDrawableLeft() {
        return drawableLeft;
    }

    public void setDrawableLeft(Drawable drawableLeft) {
        this.drawableLeft = drawableLeft;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
