package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle;

/**
 * One row of the main screen's circle list: the circle's name and id, and whether it is the
 * current circle.
 */
public class CircleSelect {

    private String name;
    private int circleId;
    private boolean select;

    public CircleSelect(String name, int circleId, boolean select) {
        this.name = name;
        this.circleId = circleId;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public int getCircleId() {
        return circleId;
    }

    public boolean isSelect() {
        return select;
    }

}
