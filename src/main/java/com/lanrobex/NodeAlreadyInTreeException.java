/*
 * Unchecked exception whose message names both the node being added and the node already in the
 * tree.
 */
package com.lanrobex;

public class NodeAlreadyInTreeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NodeAlreadyInTreeException(String newNode, String oldNode) {
        super("The node has already been added to the tree: " + newNode + ". Old node is:" + oldNode);
    }

}
