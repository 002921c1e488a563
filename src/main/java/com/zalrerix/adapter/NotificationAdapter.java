/*
 * Shows a list of notifications, with one row each for name, date and request type. Inflated rows
 * are reused through a holder stored as the view's tag.
 */
package com.zalrerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerix.R;
import com.zalrerix.model.NotificationModel;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NotificationModel> arrListNotification;

	/**
	 * Holds the three text views of a row, so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		private TextView txtName;
		private TextView txtDate;
		private TextView txtRequestType;
	}

	public NotificationAdapter(Context context,
			ArrayList<NotificationModel> arrListNotification) {
		this.context = context;
		this.arrListNotification = arrListNotification;
	}

	@Override
	public int getCount() {
		return arrListNotification.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself; callers get no model from here.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// holder attached. Otherwise the holder comes back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.row_notification, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView
					.findViewById(R.id.row_notification_txt_name);
			holder.txtDate = (TextView) convertView
					.findViewById(R.id.row_notification_txt_date);
			holder.txtRequestType = (TextView) convertView
					.findViewById(R.id.row_notification_txt_request_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The model is fetched once and all three fields are overwritten, which replaces whatever
		// the reused row showed before.
		NotificationModel notificationModel = arrListNotification.get(position);
		holder.txtName.setText(notificationModel.getName());
		holder.txtDate.setText(notificationModel.getDate());
		holder.txtRequestType.setText(notificationModel.getRequestType());

		return convertView;
	}
}
