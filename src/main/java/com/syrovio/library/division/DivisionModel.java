/*
 * Tree node that implements Division over public fields, with name used as both name and display
 * text; Divisions fills these fields and links parent and children.
 */
package com.syrovio.library.division;

import java.util.List;

import top.defaults.view.Division;

public class DivisionModel implements Division {
    public int id;
    public String name;
    public int lvl;
    public int parentId;
    public List<Division> children;
    public DivisionModel parent;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Division> getChildren() {
        return children;
    }

    @Override
    public DivisionModel getParent() {
        return parent;
    }

    @Override
    public String getText() {
        return name;
    }

}
