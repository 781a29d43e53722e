/*
 * Builds the rows of a two-level expandable list from a list of ExpandableDetails groups, each
 * holding its ExpandableChildDetail children. Group rows show the section name. Four fixed names
 * ("Shop By Category", "Shop By Brands", "Quick Shop", "Home") are drawn as headers: small indent,
 * grey strip and no plus sign. Every other group is indented further on white, and shows the plus
 * sign only when it has children. Child rows show each child's category name. Inflated rows are
 * reused through view tags that carry their holder objects.
 */
package com.pellato.sagarshopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.model.Categories;

import java.util.List;

public class CategoryAdaptor extends BaseExpandableListAdapter{

	Context _context;
	/**
	 * The groups in display order; each group position indexes this list, and each group's
	 * getCategoriesList() supplies its children.
	 */
	List<ExpandableDetails> expandableDetails;
	ExpandableChildDetail expandableChildDetails;
	/**
	 * The holders are shared fields that are overwritten on every bind, so they are only
	 * meaningful during the current getGroupView or getChildView call.
	 */
	GroupHolder groupHolder;
	ChildHolder childHolder;
	/**
	 * Scratch field that getChildrenCount resets and fills on each call.
	 */
	int count;
	Categories categorySection;
	Typeface tfNormal;

	public CategoryAdaptor(Context _context, List<ExpandableDetails> expandableDetails) {
		this._context = _context;
		this.expandableDetails = expandableDetails;

		// The font is read from the app's assets once per adapter, not once per row.
		tfNormal = Typeface.createFromAsset(_context.getAssets(),"fonts/OpenSans-Regular.ttf");
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView (final int groupPosition, final int childPosition,
			final boolean isLastChild,
			View convertView, final ViewGroup parent) {

		// A fresh row is inflated only when the list has no recycled view to hand back; the font
		// is applied here because a reused row keeps it.
		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = LayoutInflater.from(_context).inflate(R.layout.child_row, null);
			childHolder.txtChildName = (TextView) convertView.findViewById(R.id.grp_child_TextView);
			childHolder.txtChildName.setTypeface(tfNormal);

		} else {
			// A recycled row carries the holder that was stored on it at the end of an earlier
			// bind.
			childHolder = (ChildHolder) convertView.getTag();
		}
		//getting child info of associated group
		ExpandableDetails _groupDetail = (ExpandableDetails) expandableDetails.get(groupPosition);
		// The child is looked up inside its own group's list, so childPosition must be within that
		// group's size as reported by getChildrenCount.
		expandableChildDetails = (ExpandableChildDetail) (_groupDetail.getCategoriesList()).get(childPosition);
		childHolder.txtChildName.setText("" + expandableChildDetails.getCategoryName());
		// The tag is set on every bind, so a newly inflated row has its holder ready when it is
		// recycled.
		convertView.setTag(childHolder);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ExpandableDetails _groupDetail = (ExpandableDetails) expandableDetails.get(groupPosition);
		// Any exception while reading the child list, for example a null list, is swallowed and
		// reported as zero children.
		count = 0;
		try {
			count = (_groupDetail.getCategoriesList()).size();
		} catch (Exception e) {
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return expandableDetails.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return expandableDetails.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView (final int groupPosition, final boolean isExpanded,
			View convertView, final ViewGroup parent) {

		if (convertView == null) {
			groupHolder = new GroupHolder();
			convertView = LayoutInflater.from(_context).inflate(R.layout.group_row, null);
			groupHolder.txtGroupName = (TextView) convertView.findViewById(R.id.row_name_groupRow_TextView);
			groupHolder.groupImageId = (ImageView) convertView.findViewById(R.id.groupImageId_groupRow_ImageView);
			groupHolder.plusTextView = (TextView) convertView.findViewById(R.id.plus_groupRow_TextView);
			groupHolder.minusTextView = (TextView) convertView.findViewById(R.id.minus_groupRow_TextView);

		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		ExpandableDetails _groupDetail = (ExpandableDetails) expandableDetails.get(groupPosition);
		String groupName = _groupDetail.getDrawerSectionNames();
		groupHolder.txtGroupName.setText("" + groupName);

		// Header sections are matched by exact, case-sensitive text; any other name, including a
		// differently spelled one, gets the indented category style.
		if (groupName.equals("Shop By Category") || groupName.equals("Shop By Brands") || groupName.equals("Quick Shop") || groupName.equals("Home")) {
			//setting margin for particular view in a relative layout
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			// The margins and the height of 50 are raw pixel values, so the 20 against 40 indent
			// difference does not scale with screen density.
			layoutParams.setMargins(20, 12, 0, 0); // left,top,right,bottom
			groupHolder.txtGroupName.setLayoutParams(layoutParams);
			groupHolder.txtGroupName.setHeight(50);
			groupHolder.txtGroupName.setGravity(Gravity.CENTER_VERTICAL);
			groupHolder.groupImageId.setBackgroundColor(Color.parseColor("#ececec"));

			groupHolder.plusTextView.setVisibility(View.GONE);


		} else {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(40, 12, 0, 0);
			groupHolder.txtGroupName.setLayoutParams(layoutParams);
			groupHolder.txtGroupName.setHeight(50);
			groupHolder.txtGroupName.setGravity(Gravity.CENTER_VERTICAL);
			groupHolder.groupImageId.setBackgroundColor(Color.parseColor("#ffffff"));

			// A group with an empty child list has its plus sign hidden, the same as a header. A
			// recycled row's earlier visibility is always overwritten.
			if (_groupDetail.getCategoriesList().size() > 0) {
				groupHolder.plusTextView.setVisibility(View.VISIBLE);
			} else {
				groupHolder.plusTextView.setVisibility(View.GONE);
			}
		}
		// The font is set on every bind because group rows are not given it when they are
		// inflated.
		groupHolder.txtGroupName.setTypeface(tfNormal);
		convertView.setTag(groupHolder);
		return convertView;
	}

	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The minus view is found and stored, but no bind in this adapter changes it.
	 */
	class GroupHolder {
		TextView txtGroupName;
		ImageView groupImageId;
		TextView plusTextView;
		TextView minusTextView;
	}

	class ChildHolder {
		TextView txtChildName;
	}
}
