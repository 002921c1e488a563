/*
 * Supplies the five rows of the side navigation menu: profile, notifications, my request, reports
 * and logout, in that order. The labels come from string resources at construction. getView
 * highlights the row whose index equals the static Util.MENU_SELECTION, giving it the selected
 * text colour, a selected background and the normal icon. Every other row gets the plain menu
 * colour, a transparent background and the white icon variant. A change to Util.MENU_SELECTION
 * only shows once getView runs again for the rows.
 */
package com.zalrerix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerix.R;
import com.zalrerix.util.Util;

public class SlideNavigationAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the labels indexed by row position. Their length sets getCount, so positions 0 through
	 * 4 are the only ones getView receives.
	 */
	private String[] strArrMenuItems;
	private int[] arrSelection;

	private class ViewHolder {
		private TextView txtMenuItems;
		private ImageView imgViewLogo;
		private LinearLayout linearMain;
	}

	public SlideNavigationAdapter(Context context, int selectedPosition) {
		this.context = context;

		// The order here fixes each item's position, which the icon branches in getView assume:
		// index 0 is profile, through index 4 for logout.
		strArrMenuItems = new String[] {
				context.getString(R.string.menu_profile),
				context.getString(R.string.menu_notifications),
				context.getString(R.string.menu_my_request),
				context.getString(R.string.menu_reports),
				context.getString(R.string.menu_logout) };

		arrSelection = new int[] { R.drawable.ic_menu_profile,
				R.drawable.ic_menu_notification, R.drawable.ic_menu_my_request,
				R.drawable.ic_menu_report, R.drawable.ic_menu_log_out };
	}

	@Override
	public int getCount() {
		return strArrMenuItems.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the label string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// New rows are inflated and their views cached in a tagged holder, while recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.row_slide_navigation_item, null);
			viewHolder = new ViewHolder();

			viewHolder.txtMenuItems = (TextView) convertView
					.findViewById(R.id.row_slide_navigation_item_txt_menu_item);
			viewHolder.imgViewLogo = (ImageView) convertView
					.findViewById(R.id.row_slide_navigation_item_imgview_side_navigation);
			viewHolder.linearMain = (LinearLayout) convertView
					.findViewById(R.id.row_slide_navigation_item_li_main);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each position branch sets the text colour, the background and the icon in both cases,
		// because a recycled row may carry another item's highlight. For example, with
		// Util.MENU_SELECTION at 2, position 2 gets side_menu_selected_item_text, the
		// side_menu_selected_item background and ic_menu_my_request. Position 3 then gets
		// side_navigation_menu_color, Color.TRANSPARENT and ic_menu_report_white.
		if (position == 0) {
			if (Util.MENU_SELECTION == position) {
				viewHolder.txtMenuItems.setTextColor(context.getResources()
						.getColor(R.color.side_menu_selected_item_text));
				viewHolder.linearMain.setBackgroundColor(context
						.getResources()
						.getColor(R.color.side_menu_selected_item));
				viewHolder.imgViewLogo
						.setImageResource(R.drawable.ic_menu_profile);
			} else {
				viewHolder.txtMenuItems
						.setTextColor(context.getResources().getColor(
								R.color.side_navigation_menu_color));
				viewHolder.linearMain.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.imgViewLogo
						.setImageResource(R.drawable.ic_menu_profile_white);
			}
		} else if (position == 1) {
			// Position 1, notifications, switches between ic_menu_notification and its white
			// variant in the same way.
			if (Util.MENU_SELECTION == position) {
				viewHolder.txtMenuItems.setTextColor(context.getResources()
						.getColor(R.color.side_menu_selected_item_text));
				viewHolder.linearMain.setBackgroundColor(context
						.getResources()
						.getColor(R.color.side_menu_selected_item));
				viewHolder.imgViewLogo
						.setImageResource(R.drawable.ic_menu_notification);
			} else {
				viewHolder.txtMenuItems
						.setTextColor(context.getResources().getColor(
								R.color.side_navigation_menu_color));
				viewHolder.linearMain.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.imgViewLogo
						.setImageResource(R.drawable.ic_menu_notification_white);
			}
		} else if (position == 2) {
			if (Util.MENU_SELECTION == position) {
				viewHolder.txtMenuItems.setTextColor(context.getResources()
						.getColor(R.color.side_menu_selected_item_text));
				viewHolder.linearMain.setBackgroundColor(context
						.getResources()
						.getColor(R.color.side_menu_selected_item));
				viewHolder.imgViewLogo
						.setImageResource(R.drawable.ic_menu_my_request);
			} else {
				viewHolder.txtMenuItems
						.setTextColor(context.getResources().getColor(
								R.color.side_navigation_menu_color));
				viewHolder.linearMain.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.imgViewLogo
						.setImageResource(R.drawable.ic_menu_my_request_white);
			}
		} else if (position == 3) {
			if (Util.MENU_SELECTION == position) {
				viewHolder.txtMenuItems.setTextColor(context.getResources()
						.getColor(R.color.side_menu_selected_item_text));
				viewHolder.linearMain.setBackgroundColor(context
						.getResources()
						.getColor(R.color.side_menu_selected_item));
				viewHolder.imgViewLogo
						.setImageResource(R.drawable.ic_menu_report);
			} else {
				viewHolder.txtMenuItems
						.setTextColor(context.getResources().getColor(
								R.color.side_navigation_menu_color));
				viewHolder.linearMain.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.imgViewLogo
						.setImageResource(R.drawable.ic_menu_report_white);
			}
		} else if (position == 4) {
			// The logout row follows the same rule: it is highlighted only when
			// Util.MENU_SELECTION is 4.
			if (Util.MENU_SELECTION == position) {
				viewHolder.txtMenuItems.setTextColor(context.getResources()
						.getColor(R.color.side_menu_selected_item_text));
				viewHolder.linearMain.setBackgroundColor(context
						.getResources()
						.getColor(R.color.side_menu_selected_item));
				viewHolder.imgViewLogo
						.setImageResource(R.drawable.ic_menu_log_out);
			} else {
				viewHolder.txtMenuItems
						.setTextColor(context.getResources().getColor(
								R.color.side_navigation_menu_color));
				viewHolder.linearMain.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.imgViewLogo
						.setImageResource(R.drawable.ic_menu_log_out_white);
			}
		}

		// The label is set after the styling, taken straight from the array by position.
		viewHolder.txtMenuItems.setText(strArrMenuItems[position]);

		return convertView;
	}
}
