package com.brilatec.ui.adapter.updateadapter;

/**
 * The gather (episode) list of the course player screens, as they hold it.
 */
public class GatherListViewAdapter {
}
