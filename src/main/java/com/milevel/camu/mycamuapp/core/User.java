/*
 * Gson holder for the signed-in account: the login reply fills the fields by name, so each field
 * is spelled exactly as its JSON key, including the capitals and the leading underscore. Other
 * code reads the account through the getters.
 */
package com.milevel.camu.mycamuapp.core;

import java.util.List;

/**
 * The signed-in account, as the login answer gives it (Gson holder).
 */
public class User {
    private String _id;
    private String Name;
    private String Email;
    private String Type;
    private String InId;
    /**
     * Each element is a Student; the list is null when the reply has no Student key.
     */
    private List<Student> Student;
    /**
     * Only a getter: this value comes from the reply, and nothing here sets it.
     */
    private String isvrfd;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getInId() {
        return InId;
    }

    public void setInId(String InId) {
        this.InId = InId;
    }

    public List<Student> getStudent() {
        return Student;
    }

    public void setStudent(List<Student> Student) {
        this.Student = Student;
    }

    public String getIsvrfd() {
        return isvrfd;
    }
}
