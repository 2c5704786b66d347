/*
 * ListView adapter over a mutable list of PublicBean that shows each name as a plain TextView row.
 */
package com.lordera.pwjzhz.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.lordera.pwjzhz.bean.PublicBean

/** A list of features, one row of text each. */
class FunctionAdapter : BaseAdapter() {
    /**
     * Callers change this list directly and must call notifyDataSetChanged afterwards for the view
     * to refresh.
     */
    val list: MutableList<PublicBean> = mutableListOf()

    override fun getCount() = list.size

    override fun getItem(position: Int) = list[position]

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Reuses convertView when it is a TextView and builds a new one otherwise.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
        (convertView as? TextView ?: TextView(parent.context)).apply { text = list[position].name }
}
