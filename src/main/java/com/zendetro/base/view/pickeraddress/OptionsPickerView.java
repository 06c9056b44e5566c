/*
 * Builds the overlay once in the constructor; setPicker fills the wheels, and show and dismiss
 * attach and detach it. The three lists are kept as given and read again whenever a wheel is
 * refilled. showOptions2 and showOptions3 build a fresh adapter from the matching sublist, and
 * get() turns a null list or an out-of-range index into an empty wheel. Wheel listeners drive the
 * refill chain: when the first wheel settles it rebuilds the second and third, and when the second
 * settles it rebuilds the third. Removal waits for the exit animation through a posted runnable.
 */
package com.zendetro.base.view.pickeraddress;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendetro.base.view.pickeraddress.adapter.WheelAdapter;
import com.zendetro.base.view.pickeraddress.lib.WheelView;
import com.zendetro.base.view.pickeraddress.listener.OnItemSelectedListener;
import com.zendetro.base.view.pickeraddress.utils.PickerViewAnimateUtil;
import com.zendetro.cd.R;

/**
 * A three-wheel picker that slides up from the bottom of the Activity over a dimmed background.
 * With linkage the second wheel shows the children of the first wheel's item and the third the
 * children of the second's. "确定" reports the three indexes to the OnOptionsSelectListener and
 * closes the picker; "取消" or a tap on the dimmed area just closes it.
 */
public class OptionsPickerView<T> {

	/**
	 * Receives the centred index of each wheel; a hidden or empty wheel reports 0, because
	 * WheelView.getCurrentItem returns 0 when it has no items.
	 */
	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	/**
	 * The Activity's content frame. The constructor casts the Context to Activity, so any other
	 * Context throws a ClassCastException.
	 */
	private final ViewGroup decorView;
	/**
	 * Full-screen frame that holds the panel; a non-null parent is how show and dismiss tell that
	 * the picker is on screen.
	 */
	private final ViewGroup rootView;
	private final View contentContainer;
	private final TextView tvTitle;
	private final WheelView wv1;
	private final WheelView wv2;
	private final WheelView wv3;
	private final Animation inAnim;
	private final Animation outAnim;

	/**
	 * Held by reference, so changes to these lists appear the next time a wheel is refilled.
	 */
	private ArrayList<T> options1Items;
	private ArrayList<ArrayList<T>> options2Items;
	private ArrayList<ArrayList<ArrayList<T>>> options3Items;
	/**
	 * When false, the second and third wheels always take sublist 0, whatever the first wheel
	 * shows.
	 */
	private boolean linkage;
	/**
	 * True from the start of the exit animation until removeRoot runs, so repeated dismiss calls
	 * in between do nothing.
	 */
	private boolean dismissing = false;
	private OnOptionsSelectListener optionsSelectListener;

	/**
	 * Runs after the exit animation so the panel stays attached while it slides out; clearing
	 * dismissing lets a later show and dismiss cycle work again.
	 */
	private final Runnable removeRoot = new Runnable() {
		@Override
		public void run() {
			decorView.removeView(rootView);
			dismissing = false;
		}
	};

	public OptionsPickerView(Context context) {
		decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
		rootView = new FrameLayout(context);
		rootView.setBackgroundColor(0x60000000);
		rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Inflated against rootView only for its layout params, then added with bottom gravity so
		// the panel sits at the bottom at its own height.
		contentContainer = LayoutInflater.from(context).inflate(R.layout.pickerview_options, rootView, false);
		rootView.addView(contentContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		inAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
		outAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));

		tvTitle = (TextView) contentContainer.findViewById(R.id.tvTitle);
		contentContainer.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		contentContainer.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is reported when there is no adapter or the first wheel is empty, but
				// the picker still closes.
				if (optionsSelectListener != null && wv1.getAdapter() != null
						&& wv1.getAdapter().getItemsCount() > 0) {
					optionsSelectListener.onOptionsSelect(wv1.getCurrentItem(), wv2.getCurrentItem(),
							wv3.getCurrentItem());
				}
				dismiss();
			}
		});

		wv1 = (WheelView) contentContainer.findViewById(R.id.options1);
		wv2 = (WheelView) contentContainer.findViewById(R.id.options2);
		wv3 = (WheelView) contentContainer.findViewById(R.id.options3);
		wv1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				if (linkage) {
					showOptions2(index, wv2.getCurrentItem());
					showOptions3(index, wv2.getCurrentItem(), wv3.getCurrentItem());
				}
			}
		});
		wv2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				if (linkage) {
					// Only the third wheel depends on the second; the first wheel's index is
					// unchanged.
					showOptions3(wv1.getCurrentItem(), index, wv3.getCurrentItem());
				}
			}
		});
	}

	/**
	 * Call before show. It sets only the first wheel's adapter directly and hides wheel 2 or 3
	 * when its list is null.
	 */
	public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
			ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
		this.options1Items = options1Items;
		this.options2Items = options2Items;
		this.options3Items = options3Items;
		this.linkage = linkage;
		wv1.setAdapter(new ArrayWheelAdapter<T>(options1Items));
		wv2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
		wv3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
		// Resetting to 0 also builds the adapters of wheels 2 and 3 through showOptions2 and
		// showOptions3.
		setSelectOptions(0, 0, 0);
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		wv1.setCyclic(cyclic1);
		wv2.setCyclic(cyclic2);
		wv3.setCyclic(cyclic3);
	}

	/**
	 * setCurrentItem does not notify listeners, so the dependent wheels are rebuilt here by hand.
	 * Each index is clamped before the next wheel is built: (99, 0, 0) on a 10-item first wheel
	 * selects item 9 and its first child.
	 */
	public void setSelectOptions(int option1, int option2, int option3) {
		wv1.setCurrentItem(option1);
		showOptions2(wv1.getCurrentItem(), option2);
		showOptions3(wv1.getCurrentItem(), wv2.getCurrentItem(), option3);
	}

	/** Fills the second wheel: the children of item option1 with linkage, else the first list. */
	private void showOptions2(int option1, int select) {
		// setAdapter resets the scroll, then setCurrentItem clamps select to the new list; a null
		// sublist gives an empty wheel.
		wv2.setAdapter(new ArrayWheelAdapter<T>(get(options2Items, linkage ? option1 : 0)));
		wv2.setCurrentItem(select);
	}

	private void showOptions3(int option1, int option2, int select) {
		// Two-step lookup: first the district lists under option1, then the list for option2. A
		// miss at either step gives null and an empty wheel.
		List<ArrayList<T>> level = get(options3Items, linkage ? option1 : 0);
		wv3.setAdapter(new ArrayWheelAdapter<T>(get(level, linkage ? option2 : 0)));
		wv3.setCurrentItem(select);
	}

	/**
	 * Null- and bounds-checked lookup: get(null, 0) and get(a 3-item list, 3) both return null.
	 */
	private static <E> E get(List<E> list, int index) {
		return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		this.optionsSelectListener = optionsSelectListener;
	}

	public void show() {
		// A view can have only one parent, so a repeat call returns here. During dismissing the
		// view is still attached, so show returns and removeRoot then removes the view.
		if (rootView.getParent() != null) {
			return;
		}
		decorView.addView(rootView);
		contentContainer.startAnimation(inAnim);
	}

	private void dismiss() {
		if (dismissing || rootView.getParent() == null) {
			return;
		}
		dismissing = true;
		contentContainer.startAnimation(outAnim);
		// The delay equals outAnim's duration, so removal happens about when the slide-out ends.
		decorView.postDelayed(removeRoot, outAnim.getDuration());
	}

	/**
	 * Wraps the given list by reference; a null list becomes an empty one, so getItemsCount is 0
	 * and the wheel draws nothing.
	 */
	private static class ArrayWheelAdapter<T> implements WheelAdapter<T> {
		private final List<T> items;

		ArrayWheelAdapter(List<T> items) {
			this.items = items != null ? items : new ArrayList<T>();
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public int indexOf(T t) {
			return items.indexOf(t);
		}

		@Override
		public T getItem(int index) {
			return items.get(index);
		}
	}
}
