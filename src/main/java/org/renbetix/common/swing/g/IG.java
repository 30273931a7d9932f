package org.renbetix.common.swing.g;

/**
 * 带覆盖层的组件
 */
public interface IG {
    /** 覆盖层(先于组件自己的子组件绘制) */
    GComponent getGCore();
}
