// Stand-in for it.sephiroth.android.library.targettooltip (not served by any registry): shows the
// builder's text in a plain popup below its anchor view, with an arrow mark and an outside tap
// closing it when asked.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {
    public enum Gravity { BOTTOM }

    public interface TooltipView {
        void show();
    }

    private Tooltip() {
    }

    public static TooltipView make(final Context context, final Builder builder) {
        return new TooltipView() {
            @Override
            public void show() {
                TextView text = new TextView(context);
                text.setText(builder.arrow ? "\u25B2\n" + builder.text : builder.text);
                text.setMaxWidth(builder.maxWidth);
                text.setPadding(24, 16, 24, 16);
                text.setTextColor(Color.WHITE);
                text.setBackgroundColor(Color.DKGRAY);
                PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, builder.overlay);
                popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popup.setOutsideTouchable(builder.overlay);
                popup.showAsDropDown(builder.anchor);
            }
        };
    }

    public static final class Builder {
        private View anchor;
        private CharSequence text;
        private int maxWidth = Integer.MAX_VALUE;
        private boolean arrow;
        private boolean overlay;

        /**
         * The id is ignored in this stub, while the library keeps it to tell its tooltips apart.
         */
        public Builder(int id) {
        }

        /**
         * The gravity is dropped: the popup always opens below the anchor, unlike the library,
         * which places the tooltip on the given side.
         */
        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
