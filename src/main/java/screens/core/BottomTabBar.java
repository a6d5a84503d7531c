package screens.core;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Tab bar tied to the ScreenStack that owns it. Only selections whose source is USER are passed
 * back to that stack.
 */
public final class BottomTabBar extends G4.e {
    public final ScreenStack container;

    /** Variable holding source of tab selection. See {@link #setSelectedItemId} method */
    public SelectionSource selectionSource;

    public BottomTabBar(k.c_2 themedContext, ScreenStack container) {
        super(themedContext);
        Context context = getContext();
        int[] textAppearanceIndices = new int[0];

        int defStyleAttr = 2130903174;
        int defStyleRes = 2131821468;

        // Validates the theme and reads the navigation style attributes
        O4.j_2.a(context, null, defStyleAttr, defStyleRes);
        int[] styleable = A4.a_2.d;
        O4.j_2.b(context, null, styleable, defStyleAttr, defStyleRes, textAppearanceIndices);
        TypedArray attributes =
                context.obtainStyledAttributes(null, styleable, defStyleAttr, defStyleRes);

        // Attribute index 2 defaults to true when the theme leaves it unset. Minimum height is
        // applied only when index 0 has a value, so the view's own minimum stays otherwise.
        setItemHorizontalTranslationEnabled(attributes.getBoolean(2, true));
        if (attributes.hasValue(0)) {
            setMinimumHeight(attributes.getDimensionPixelSize(0, 0));
        }

        // Recycled once both reads are done; the array must not be read after this.
        attributes.recycle();

        O4.j_2.d(this, new A1.r_2(4));

        this.container = container;
    }

    public final ScreenStack getContainer() {
        return this.container;
    }

    /**
     * Selections without an explicitly set source are treated as user selections and reported to
     * the container.
     */
    @Override
    public void setSelectedItemId(int itemId) {
        if (this.selectionSource == null) {
            this.selectionSource = SelectionSource.USER;
        }
        SelectionSource source = this.selectionSource;
        if (source == null) {
            throw new IllegalStateException("Required value was null.");
        }

        // The item is selected before the stack is notified, so the stack sees the new selection.
        super.setSelectedItemId(itemId);

        ScreenStack screenStack = this.container;

        if (source == SelectionSource.USER) {
            screenStack.notifySelection();
        }

        // Reset after each selection so the next one defaults to a user selection.
        this.selectionSource = null;
    }
}
