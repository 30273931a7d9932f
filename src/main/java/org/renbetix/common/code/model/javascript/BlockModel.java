package org.renbetix.common.code.model.javascript;

/**
 * 代码块模型: top-level statements, written after the functions.
 */
public class BlockModel {
    private String block;

    public BlockModel(String block) {
        this.block = block;
    }

    public String generateBlockString() {
        return block != null ? block : "";
    }
}
