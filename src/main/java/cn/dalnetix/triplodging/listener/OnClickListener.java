/*
 * Click callback that passes both the clicked view and its integer position.
 */
package cn.dalnetix.triplodging.listener;

import android.view.View;

public interface OnClickListener {

    void onClick(View view, int position);
}
