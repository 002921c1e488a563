/*
 * Binds a fragment's list of requests to rows showing approver, date, type and a status word, and
 * opens a cancel screen from a row's cancel icon. getView inflates or reuses a row through a
 * tagged holder, then maps the status code to a label, a name colour and the icon's visibility. It
 * then attaches a click listener that writes the shared cancel title in Util, packs the request's
 * fields into a Bundle, and hands a new CancelLeaveFragment to Util.startFragment. The fragment
 * supplies the inflater context, the resources and the fragment manager, so it must be attached to
 * an activity when rows are drawn or clicked.
 */
package com.zalrerix.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerix.R;
import com.zalrerix.fragment.CancelLeaveFragment;
import com.zalrerix.fragment.MyRequestListFragment;
import com.zalrerix.model.MyRequestModel;
import com.zalrerix.util.Util;

import java.util.ArrayList;

public class MyRequestAdapter extends BaseAdapter {
	private Fragment fragment;
	private ArrayList<MyRequestModel> arrListMyRequest;

	private class ViewHolder {
		private TextView txtName;
		private TextView txtDate;
		private TextView txtType;
		private TextView txtStatus;
		private ImageView imgViewCancel;
	}

	public MyRequestAdapter(Fragment fragment,
			ArrayList<MyRequestModel> arrListMyRequest) {
		this.fragment = fragment;
		this.arrListMyRequest = arrListMyRequest;
	}

	@Override
	public int getCount() {
		return arrListMyRequest.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the request.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.row_myrequest, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView
					.findViewById(R.id.row_myrequest_txt_name);
			holder.txtDate = (TextView) convertView
					.findViewById(R.id.row_myrequest_txt_date);
			holder.txtType = (TextView) convertView
					.findViewById(R.id.row_myrequest_txt_type);
			holder.txtStatus = (TextView) convertView
					.findViewById(R.id.row_myrequest_txt_status);
			holder.imgViewCancel = (ImageView) convertView
					.findViewById(R.id.row_myrequest_imgview_cancel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtName.setText(arrListMyRequest.get(position).getApproverName());
		holder.txtDate.setText(arrListMyRequest.get(position).getDate());
		holder.txtType.setText(arrListMyRequest.get(position).getType());
		// Status codes map as 0 Pending, 1 Approved, 2 Rejected and 3 Cancelled, and only pending
		// rows show the cancel icon. Every listed branch sets the icon's visibility, because the
		// row may be recycled from a pending one.
		if (arrListMyRequest.get(position).getStatus().equalsIgnoreCase("0")) {
			holder.txtStatus.setText("Pending");
			holder.txtName.setTextColor(fragment.getResources().getColor(
					R.color.status_pending));
			holder.imgViewCancel.setVisibility(View.VISIBLE);
		} else if (arrListMyRequest.get(position).getStatus()
				.equalsIgnoreCase("1")) {
			holder.txtStatus.setText("Approved");
			holder.txtName.setTextColor(fragment.getResources().getColor(
					R.color.status_approved));
			holder.imgViewCancel.setVisibility(View.INVISIBLE);
		} else if (arrListMyRequest.get(position).getStatus()
				.equalsIgnoreCase("2")) {
			holder.txtStatus.setText("Rejected");
			holder.txtName.setTextColor(fragment.getResources().getColor(
					R.color.status_rejected));
			holder.imgViewCancel.setVisibility(View.INVISIBLE);
		} else if (arrListMyRequest.get(position).getStatus()
				.equalsIgnoreCase("3")) {
			holder.txtStatus.setText("Cancelled");
			holder.txtName.setTextColor(fragment.getResources().getColor(
					R.color.status_cancelled));
			holder.imgViewCancel.setVisibility(View.INVISIBLE);
		}

		// A fresh listener replaces the old one on each bind. Because position is captured as
		// final, the click reads the list entry at that index when it is tapped.
		holder.imgViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The type picks the title string written to the static Util.TITLE_CANCEL_LEAVE
				// before the fragment starts. For example, type "od" matches "OD"
				// case-insensitively and gets cancel_od_title. Any other type leaves the
				// previously stored title in place.
				if (arrListMyRequest.get(position).getType()
						.equalsIgnoreCase("Leave")) {
					Util.TITLE_CANCEL_LEAVE = fragment
							.getString(R.string.cancel_leave_title);
				} else if (arrListMyRequest.get(position).getType()
						.equalsIgnoreCase("OD")) {
					Util.TITLE_CANCEL_LEAVE = fragment
							.getString(R.string.cancel_od_title);
				} else if (arrListMyRequest.get(position).getType()
						.equalsIgnoreCase("OT")) {
					Util.TITLE_CANCEL_LEAVE = fragment
							.getString(R.string.cancel_ot_title);
				} else if (arrListMyRequest.get(position).getType()
						.equalsIgnoreCase("AR")) {
					Util.TITLE_CANCEL_LEAVE = fragment
							.getString(R.string.cancel_rr_title);
				}

				FragmentManager fragmentManager = fragment.getActivity()
						.getSupportFragmentManager();
				CancelLeaveFragment cancelLeaveFragment = new CancelLeaveFragment();
				// The keys approver_name, date, leave_id and leave_type are the names under which
				// the cancel fragment receives this request.
				Bundle bundle = new Bundle();
				bundle.putString("approver_name",
						arrListMyRequest.get(position).getApproverName());
				bundle.putString("date", arrListMyRequest.get(position)
						.getDate());
				bundle.putString("leave_id", arrListMyRequest.get(position)
						.getLeaveId());
				bundle.putString("leave_type",
						arrListMyRequest.get(position).getType());
				cancelLeaveFragment.setArguments(bundle);
				// Passes the list fragment's simple class name as the tag argument.
				Util.startFragment(cancelLeaveFragment, fragmentManager,
						MyRequestListFragment.class.getSimpleName());
			}
		});

		return convertView;
	}
}
