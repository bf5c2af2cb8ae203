// Stand-in for devlight's NavigationTabBar: a row with one icon tab per model. The selected tab
// sits on its model's colour; selecting a tab, by tap or by modelIndex, reports it to the listener.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class NavigationTabBar extends LinearLayout {
    private ArrayList<Model> models = new ArrayList<>();
    private int modelIndex;
    private OnTabBarSelectedIndexListener listener;

    public NavigationTabBar(Context context) {
        super(context);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList<Model> getModels() {
        return models;
    }

    public void setModels(ArrayList<Model> models) {
        this.models = models;
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final int index = i;
            ImageView tab = new ImageView(getContext());
            tab.setImageDrawable(models.get(i).icon);
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            tab.setOnClickListener(v -> setModelIndex(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        showSelection();
    }

    public int getModelIndex() {
        return modelIndex;
    }

    public void setModelIndex(int index) {
        modelIndex = index;
        showSelection();
        if (listener != null) {
            // Both callbacks fire at once here, whereas devlight's bar calls onEndTabSelected only
            // after its selection animation ends.
            listener.onStartTabSelected(models.get(index), index);
            listener.onEndTabSelected(models.get(index), index);
        }
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.listener = listener;
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            // The model's colour at 40% alpha, so the icon on it stays visible.
            int colour = (models.get(i).color & 0x00FFFFFF) | 0x66000000;
            getChildAt(i).setBackgroundColor(i == modelIndex ? colour : Color.TRANSPARENT);
        }
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    public static class Model {
        private final Drawable icon;
        private final int color;

        private Model(Drawable icon, int color) {
            this.icon = icon;
            this.color = color;
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Model build() {
                return new Model(icon, color);
            }
        }
    }
}
