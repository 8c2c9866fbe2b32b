/*
 * Callback that reports a single integer position to its implementer.
 */
package cn.dalnetix.triplodging.listener;

public interface CheckListener {

    void check(int position);
}
