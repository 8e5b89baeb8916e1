/*
 * Builds a fixed three-level tree and checks the visit order for each callback code.
 */
package com.galtedex.dhm.common.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * 按回调的四种返回值先序遍历三层树
 */
public class TreeNodeTest
{
    /**
     * 遍历 a(b(c, d), e(f), g)，返回值为code的节点为at，返回访问顺序
     */
    private List<String> walk(final String at, final int code)
    {
        TreeNode<String> a = new TreeNode<String>("a");
        TreeNode<String> b = a.addChild("b");
        b.addChild("c");
        b.addChild("d");
        a.addChild("e").addChild("f");
        a.addChild("g");
        final List<String> visited = new ArrayList<String>();
        a.walk(node ->
        {
            visited.add(node.getValue());
            // Only the node named by at returns code; every other node continues.
            return node.getValue().equals(at) ? code : TreeNodeCallback.CONTINUE;
        });
        return visited;
    }

    @Test
    public void walkObeysCallbackCodes()
    {
        assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f", "g"), walk("-", TreeNodeCallback.CONTINUE));
        // CONTINUE_SIBLING at b skips its children c and d but still visits e and g.
        assertEquals(Arrays.asList("a", "b", "e", "f", "g"), walk("b", TreeNodeCallback.CONTINUE_SIBLING));
        assertEquals(Arrays.asList("a", "b", "c", "e", "f", "g"), walk("c", TreeNodeCallback.CONTINUE_PARENT));
        // BREAK at e ends the walk, so neither f nor g is visited; the "-" in the first call
        // matches no node, which gives a full pre-order.
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), walk("e", TreeNodeCallback.BREAK));
    }
}
