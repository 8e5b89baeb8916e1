/*
 * Holds a value and ordered children, and walks the tree in pre-order while a callback steers the
 * walk through the code it returns for each node. walk starts the recursion. In walkNode, a node's
 * own code decides whether its children are visited, and each child's returned code decides
 * whether that child's siblings follow.
 */
package com.galtedex.dhm.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点，持有一个值及其有序的子节点。
 */
public class TreeNode<T>
{
    /** 节点的值*/
    private final T value;

    /** 子节点*/
    private final List<TreeNode<T>> children = new ArrayList<TreeNode<T>>();

    /**
     * 构造函数
     * @param value 节点的值
     */
    public TreeNode(T value)
    {
        this.value = value;
    }

    /**
     * 添加子节点。
     * 
     * @param childValue 子节点的值
     * @return 新添加的子节点
     */
    public TreeNode<T> addChild(T childValue)
    {
        TreeNode<T> child = new TreeNode<T>(childValue);
        children.add(child);
        return child;
    }

    /**
     * 获取节点的值。
     * 
     * @return 节点的值
     */
    public T getValue()
    {
        return value;
    }

    /**
     * 按先序遍历本节点及其子树，每个节点交给回调处理，并按回调的返回值继续或结束遍历。
     * 
     * @param callback 树节点回调
     */
    public void walk(TreeNodeCallback<T> callback)
    {
        walkNode(callback);
    }

    /**
     * 遍历本节点及其子树。
     * 
     * @param callback 树节点回调
     * @return {@link TreeNodeCallback#BREAK}时结束遍历，{@link TreeNodeCallback#CONTINUE_PARENT}时跳过其余兄弟节点，否则继续下一个兄弟节点。
     */
    private int walkNode(TreeNodeCallback<T> callback)
    {
        int code = callback.handleTreeNode(this);
        if (code != TreeNodeCallback.CONTINUE)
        {
            return code;
        }
        for (TreeNode<T> child : children)
        {
            int childCode = child.walkNode(callback);
            // BREAK is returned at every level up to walk, which ends the whole walk.
            if (childCode == TreeNodeCallback.BREAK)
            {
                return childCode;
            }
            if (childCode == TreeNodeCallback.CONTINUE_PARENT)
            {
                // The parent then returns CONTINUE, so in a(b(c, d), e) a CONTINUE_PARENT at c
                // skips d and resumes at e.
                break;
            }
        }
        return TreeNodeCallback.CONTINUE;
    }
}
