/*
 * Holds one menu row. The type code picks both its layout in ProfileAdapter and its tap action.
 */
package app.profile;

public class ProfileItem {
    public int type;
    public String iconName;
    public String title;
    public String subtitle;

    public ProfileItem(int type, String iconName, String title, String subtitle) {
        this.type = type;
        this.iconName = iconName;
        this.title = title;
        this.subtitle = subtitle;
    }
}
