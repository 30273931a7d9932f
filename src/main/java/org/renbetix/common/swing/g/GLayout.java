package org.renbetix.common.swing.g;

import java.awt.LayoutManager;

/**
 * 布局基类
 */
public abstract class GLayout implements LayoutManager {
}
