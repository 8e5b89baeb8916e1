package com.galtedex.dhm.common.util;

/**
 * handleTreeNode returns one of the four int codes below, 0 to 3.
 */
public interface TreeNodeCallback<T>
{
    int CONTINUE = 0;

    int CONTINUE_SIBLING = 1;

    int CONTINUE_PARENT = 2;

    int BREAK = 3;

    /**
     * 处理树节点。
     * 
     * @param node 待处理的树节点
     * @return {@link #CONTINUE}、{@link #CONTINUE_SIBLING}、{@link #CONTINUE_PARENT}或{@link #BREAK}。
     */
    int handleTreeNode(TreeNode<T> node);
}
