// Stand-in for wangxiang's WheelView (com.wx.wheelview, not served on Maven Central): a list of the
// wheel data in which the user checks one item. Java, because callers use both the setWheelData(..)
// call form and the wheelData property form.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {

    /**
     * The library also offers Common and None skins; only Holo exists here.
     */
    public enum Skin { Holo }

    private List<T> wheelData = new ArrayList<>();
    private ArrayWheelAdapter<T> wheelAdapter;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    public List<T> getWheelData() {
        return wheelData;
    }

    public void setWheelData(List<T> wheelData) {
        this.wheelData = wheelData;
        if (wheelAdapter != null) {
            wheelAdapter.setData(wheelData);
        }
    }

    public ArrayWheelAdapter<T> getWheelAdapter() {
        return wheelAdapter;
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> wheelAdapter) {
        this.wheelAdapter = wheelAdapter;
        wheelAdapter.setData(wheelData);
        setAdapter(wheelAdapter);
    }

    /** Holo: thin holo-blue lines between the rows. */
    public void setSkin(Skin skin) {
        setDivider(new ColorDrawable(0xFF33B5E5));
        setDividerHeight(Math.max(1, (int) getResources().getDisplayMetrics().density));
    }

    /** Checks the item at position and scrolls it into view. */
    @Override
    public void setSelection(int position) {
        setItemChecked(position, true);
        super.setSelection(position);
    }

    /** The checked item, or null while none is checked. */
    public T getSelectionItem() {
        int position = getCheckedItemPosition();
        return position == INVALID_POSITION ? null : wheelData.get(position);
    }

    /**
     * In a scroll view (a dialog's custom view) the height is unbounded, where a ListView would show
     * one row only: there it takes up to 200dp instead.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            int max = (int) (200 * getResources().getDisplayMetrics().density);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
