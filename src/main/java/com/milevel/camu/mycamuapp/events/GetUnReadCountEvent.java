/*
 * Carries one menu type string, which stays null until setMenuType is called after the default
 * construction.
 */
package com.milevel.camu.mycamuapp.events;

public class GetUnReadCountEvent {
    private String menuType;


    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }



}
