/*
 * An ArrayAdapter that shows Categories in a grid, each cell showing the category name in bold
 * with its image. Cells are inflated from the layout id passed in and reused through a static
 * RecordHolder. setthumbimage builds the image URL from MMConstants.url plus "images/" and hands
 * it to ImageLoader, or shows the launcher icon when there is no image.
 */
package com.pellato.sagarshopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.custom.ImageLoader;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.model.Categories;

import java.util.ArrayList;
import java.util.List;

public class GridViewForProductCategory extends ArrayAdapter<Categories>{

	Context context;
	int layoutResourceId; 
	/**
	 * The empty list assigned here is replaced by the constructor argument.
	 */
	List<Categories> gridCategoryDetails = new ArrayList<Categories>();
	public ImageLoader imageLoader;
	String strImageName;

	public GridViewForProductCategory(Context context, int layoutResourceId,
			List<Categories> _gridCategoryDetails) {
		// The same list is also passed to ArrayAdapter, and the overridden getCount and getItem
		// read that shared list.
		super(context, layoutResourceId, _gridCategoryDetails);

		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.gridCategoryDetails = _gridCategoryDetails;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return gridCategoryDetails.size();
	}

	@Override
	public Categories getItem(int position) {
		return gridCategoryDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final RecordHolder holder;

		if(row == null)
		{
			// The context must be an Activity; any other Context throws ClassCastException here.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			// Passing the parent with attachToRoot false keeps the layout's own size parameters
			// without adding the row to the grid yet.
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new RecordHolder();
			holder.productName = (TextView)row.findViewById(R.id.txtproductname_homepage_TextView);
			holder.productImage = (ImageView) row.findViewById(R.id.imgproductimage_homepage_ImageView);
			row.setTag(holder);
		}
		else
		{
			holder = (RecordHolder)row.getTag();
		}
		
		Categories category = gridCategoryDetails.get(position);

		holder.productName.setText(category.getCategories_name());
		// Passing null with BOLD uses the platform's default bold face.
		holder.productName.setTypeface(null, Typeface.BOLD);

		setthumbimage(category, holder);
		return row;
	}
	
	//Setting Thumbnail Image to the Imageview
	private void setthumbimage(Categories _category,final RecordHolder _holder) {
		// A null or empty image name falls back to the launcher icon, which replaces any image
		// left on a recycled cell.
		if (_category.getCategories_image() != null
				&& !_category.getCategories_image().equalsIgnoreCase("")) {
			strImageName = _category.getCategories_image();
			strImageName = strImageName.replace(" ", "%20");

			// The path gets an "images/" segment that the other adapters do not add, e.g. "fresh
			// fruit.png" becomes MMConstants.url + "images/fresh%20fruit.png".
			imageLoader.DisplayImage(MMConstants.url + "images/"
					+ strImageName, _holder.productImage);
			// The full URL is stored on the ImageView so code that holds the view can read which
			// image it was given.
			_holder.productImage.setTag(MMConstants.url + "images/" + strImageName);
		} else {
			_holder.productImage.setImageResource(R.drawable.ic_launcher);
		}
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class RecordHolder
	{
		TextView productName;
		ImageView productImage;
	}
}
