/*
 * Callback pair that separates delete requests, given only a position, from view-carrying item
 * clicks.
 */
package cn.dalnetix.triplodging.listener;

import android.view.View;

public interface OnItemClickListener {

    void onDeleteClick(int position);

    void onItemClick(View view, int position);
}
