/*
 * Binds a list of places or shops into rows that each hold one image and one name, for a
 * horizontal list; the integer type given to the constructor decides how each item is cast and
 * read. getView reuses rows through a ViewHolder kept in the view tag. For types 1 and 2 it treats
 * items as Place, and for type 3 as DiscoverShop. The first picture's relative url is appended to
 * a fixed base address and loaded with Picasso, which falls back to a placeholder drawable when
 * there are no pictures or the load fails.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.bean.Image;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.bean.discover.DiscoverShop;
import com.zendetro.cd.util.TextUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ThemeDaySubHorizontalListViewAdapter extends BaseAdapter { 
        private LayoutInflater mInflater;  
        private Context context; 
        /**
         * Raw element type, so nothing checks the contents here: getView casts each element
         * according to type, and the list contents must match the type that was passed in.
         */
        private List<?> list;
        /**
         * Selects the binding branch in getView, where 1 and 2 read Place and 3 reads
         * DiscoverShop; any other value binds nothing, and the row keeps whatever its recycled
         * views already showed.
         */
        private int type;
        
        public ThemeDaySubHorizontalListViewAdapter(Context context,List<?> list,int type){  
            this.context = context;
            this.mInflater = LayoutInflater.from(context);  
            this.list = list;
            this.type = type;
        }  
        
        @Override
        public int getCount() {
        	// A null list reports zero rows, so the list view shows nothing instead of failing.
        	return list == null ? 0 : list.size();
        }
        
        @Override  
        public Object getItem(int position) {  
        	return list == null ? null : list.get(position);
        }

        @Override  
        public long getItemId(int position) {  
            return position;  
        }

        @SuppressLint("InflateParams")
		@Override 
        public View getView(int position, View convertView, ViewGroup parent) {  
            ViewHolder holder;  
          
            // Each recycled row is inflated once and its two child views are cached in the tag, so
            // scrolling does not repeat the findViewById lookups.
            if (convertView == null) {  
                holder = new ViewHolder();   
                convertView = mInflater.inflate(R.layout.list_theme_hs_item, null);   
                holder.iv = (ImageView)convertView.findViewById(R.id.iv);  
                holder.tv = (TextView)convertView.findViewById(R.id.tv);  
                convertView.setTag(holder);  
            } else {  
                holder = (ViewHolder)convertView.getTag();  
            }  
            Object obj = list.get(position);
            switch (type) {
			case 1://美食
				Place food = (Place)obj;
				// Only the first image is used; for example a relative url "a/b.jpg" becomes the
				// base address followed by "a/b.jpg".
				String urlString ="";
				if(food.getImgList()!=null && !food.getImgList().isEmpty()){
					urlString += "http://www.city-guide.example/guide/";
					urlString += food.getImgList().get(0).getUrl();
					Picasso.with(context).load(urlString).error(R.drawable.zwtp).into(holder.iv);
				}else{
					// Without pictures the placeholder is loaded explicitly, so a recycled row
					// does not keep the previous item's image.
					Picasso.with(context).load(R.drawable.zwtp).into(holder.iv);
				}
				TextUtil.showContent(holder.tv, food.getName());
				break;
			case 2://住宿
				Place hotel = (Place)obj;
				if(hotel.getImgList()!=null && !hotel.getImgList().isEmpty()){
					String url2 ="";
					url2 += "http://www.city-guide.example/guide/";
					url2 += hotel.getImgList().get(0).getUrl();
					Picasso.with(context).load(url2).error(R.drawable.zwtp).into(holder.iv);
				}else{
					Picasso.with(context).load(R.drawable.zwtp).into(holder.iv);
				}
				TextUtil.showContent(holder.tv, hotel.getName());
				break;
			case 3://购物
				DiscoverShop shop = (DiscoverShop)obj;
				if(shop.getImgList()!=null && !shop.getImgList().isEmpty()){
					String url3 ="";
					url3 += "http://www.city-guide.example/guide/";
					url3 += shop.getImgList().get(0).getUrl();
					Picasso.with(context).load(url3).error(R.drawable.zwtp).into(holder.iv);
				}else{
					Picasso.with(context).load(R.drawable.zwtp).into(holder.iv);
				}
				TextUtil.showContent(holder.tv, shop.getName());
				break;
			}
            return convertView;  
        }  
        class ViewHolder {  
            public ImageView iv;  
            public TextView tv;  
        }

}
