/*
 * Maps each list position and item to a row layout and a view type.
 */
package com.zendetro.base.util.adapter;

public interface MultiItemTypeSupport<T> 
{    
    
    int getLayoutId(int position, T t);
    
    int getViewTypeCount();
    
    int getItemViewType(int postion, T t);
}
