/*
 * Declares no members of its own, so it carries only what BaseBean defines.
 */
package com.brilatec.ui.beans;

public class DeleteFavBeans extends BaseBean {
}
