package org.renbetix.common.swing.g;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * 覆盖层: components added to it are painted by the host (an IG) before the host's own children.
 */
public class GComponent extends JComponent {
    private static final long serialVersionUID = 1L;

    /** 绘制覆盖层中的组件 (public so the host can call it) */
    @Override
    public void paintChildren(Graphics g) {
        super.paintChildren(g);
    }
}
