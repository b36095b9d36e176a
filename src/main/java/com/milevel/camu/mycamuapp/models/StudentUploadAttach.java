package com.milevel.camu.mycamuapp.models;

/**
 * Attachment part of a student service upload reply. No caller reads its contents, so it holds no
 * fields.
 */
public class StudentUploadAttach {
}
