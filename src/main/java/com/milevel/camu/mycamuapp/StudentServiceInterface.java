/*
 * Callback that hands a single StudentService item to its implementer.
 */
package com.milevel.camu.mycamuapp;

import com.milevel.camu.mycamuapp.models.StudentService;

public interface StudentServiceInterface {
    void onServiceItem(StudentService studentService);
}
