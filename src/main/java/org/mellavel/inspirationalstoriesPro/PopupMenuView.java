/*
 * Builds a popup window holding a row of tappable icon-and-title views. addItem appends one view
 * per MenuItem, numbered from zero in call order, and showAt measures the content and opens it
 * centered above a point. Tapping a view passes its number to the ItemClickListener and closes the
 * popup, and a touch outside it also closes it.
 */
package org.mellavel.inspirationalstoriesPro;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopupMenuView {

	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private ViewGroup itemsLayout;
	private ViewGroup contentView;
	private Animation growAnimation;
	private ItemClickListener listener;
	private int itemCount;

	public PopupMenuView(Context context) {
		popupWindow = new PopupWindow(context);
		growAnimation = AnimationUtils.loadAnimation(context, R.anim.grow_from_bottom);
		// parabolic curve that overshoots before settling
		growAnimation.setInterpolator(new Interpolator() {
			public float getInterpolation(float t) {
				// Worked values: t=0 gives -0.01, the peak of 1.2 comes at t≈0.71 where inner is
				// 0, and t=1 gives 0.9975.
				final float inner = (t * 1.55f) - 1.1f;
				return 1.2f - inner * inner;
			}
		});
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Outside touches arrive as ACTION_OUTSIDE because configurePopup makes the window
				// outside-touchable; they close the menu and are consumed, while every other event
				// returns false and keeps its normal handling.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismissMenu();
					return true;
				}
				return false;
			}
		});

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with no parent drops the root's layout params, which is why showAt sets
		// WRAP_CONTENT params before measuring.
		contentView = (ViewGroup) inflater.inflate(R.layout.popupview, null);


		itemsLayout = (ViewGroup) contentView.findViewById(R.id.horizontallayout);

		configurePopup();

		popupWindow.setContentView(contentView);

		itemCount = 0;
	}

	public void dismissMenu() { popupWindow.dismiss(); }

	public void showAt(View v, int x, int y) {
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final int popHeight = contentView.getMeasuredHeight();

		popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
		// The left edge is x minus half the measured width and the top is y minus the height, so
		// the popup sits centered above (x, y); for x=300, width 200, y=500, height 80 it opens at
		// (200, 420). The view v supplies only the window token.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x-contentView.getMeasuredWidth()/2, y-popHeight);
	}

	public void addItem(MenuItem item) {
		View menuItem = inflater.inflate(R.layout.items_layout, null);
		final int position = itemCount;
		menuItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener field is read at click time, so setItemClickListener may be called
				// before or after items are added.
				if (listener!=null)
					listener.onItemSelected(position);
				dismissMenu();
			}
		});

		ImageView iconView = (ImageView) menuItem.findViewById(R.id.iv_icon);
		TextView titleView = (TextView) menuItem.findViewById(R.id.tv_title);

		titleView.setText(item.getTitle());
		iconView.setImageDrawable(item.getIcon());

		itemsLayout.setFocusable(true);
		itemsLayout.setClickable(true);

		itemsLayout.addView(menuItem, itemCount);

		itemCount++;
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void configurePopup() {
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public interface ItemClickListener {
		public void onItemSelected(int position);
	}
}
