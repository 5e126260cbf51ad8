/*
 * Combines several UI objects into one by forwarding each callback to its children in list order.
 * Measure, layout, size, viewport, attribute, edit-end, load and unload calls reach every child.
 * Touch, hover and key events stop at the first child that returns true, so list position sets
 * event priority. When a ShapeUI or SpanTextUI consumes a touch, children of the other of those
 * two types end their edits.
 */
package com.elnovex.widget.ui;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.widget.InkView;
import com.elnovex.widget.UI;

import java.util.ArrayList;
import java.util.List;

public class CompositeUI extends UI.AbstractUI {
    public List<UI> uis = new ArrayList<UI>();

    public void addUI(UI ui) {
        uis.add(ui);
    }

    /**
     * Inserts ui at the index of the first child that is an instance of after, placing it ahead of
     * that child with higher event priority; with no match it is appended at the end.
     */
    public void statckUI(Class<?> after, UI ui) {
        int index = 0;
        while (index < uis.size()) {

            if (after.isInstance(uis.get(index))) {
                break;
            }

            index++;
        }
        uis.add(index, ui);
    }

    @SuppressWarnings("unchecked")
    public <T> T getUI(Class<T> clazz) {
        for (UI ui : uis) {
            if (clazz.isInstance(ui)) {
                return (T) ui;
            }
        }
        return null;
    }

    public void removeUI(Class<?> clazz) {
        // Removes only the first matching child; breaking right after the removal keeps the
        // for-each loop from reading the changed list.
        for (UI ui : uis) {
            if (clazz.isInstance(ui)) {
                uis.remove(ui);
                break;
            }
        }
    }

    @Override
    @SuppressLint("WrongCall")
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (UI ui : uis) {
            ui.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    @SuppressLint("WrongCall")
	public void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        for (UI ui : uis) {
            ui.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        for (UI ui : uis) {
            if (ui.onTouch(v, event)) {
                if (ui instanceof ShapeUI || ui instanceof SpanTextUI) {
                    endEditsOfOthers(ui);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A ShapeUI target ends SpanTextUI edits and a SpanTextUI target ends ShapeUI edits; other
     * child types are left alone.
     */
    private void endEditsOfOthers(UI target) {
        if (target instanceof ShapeUI) {
            for (UI ui : uis) {
                if (target != ui && ui instanceof SpanTextUI) {
                    ui.endEdit();
                }
            }
        } else if (target instanceof SpanTextUI) {
            for (UI ui : uis) {
                if (target != ui && ui instanceof ShapeUI) {
                    ui.endEdit();
                }
            }
        }

    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        for (UI ui : uis) {
            if (ui.onHover(v, event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void endEdit() {
        for (UI ui : uis) {
            ui.endEdit();
        }
    }

    @Override
    public void onLoad(InkView inkView) {
        // The composite is loaded before its children, while onUnload unloads the children before
        // the composite.
        super.onLoad(inkView);
        for (UI ui : uis) {
            ui.onLoad(inkView);
        }
    }

    @Override
    public void onUnload() {
        for (UI ui : uis) {
            ui.onUnload();
        }
        super.onUnload();
    }


    @Override
    public void onViewSizeChanged(int w, int h) {
        for (UI ui : uis) {
            ui.onViewSizeChanged(w, h);
        }
    }

    @Override
    public void onViewPortChanged(Rect r1, Rect r2) {
        for (UI ui : uis) {
            ui.onViewPortChanged(r1, r2);
        }
    }

    @Override
    public void onAttributeValueChanged(String name, Object v1, Object v2) {
        for (UI ui : uis) {
            ui.onAttributeValueChanged(name, v1, v2);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        for (UI ui : uis) {
            if (ui.onKey(v, keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispose() {
        // Disposes every child and then empties the list, so the composite holds no children
        // afterwards.
        for (UI ui : uis) {
            ui.dispose();
        }
        uis.clear();
    }
}
