/*
 * Carries the name, email, subject, message and phone of an offline message as mutable strings.
 * The fields are package-private, so code in app.model2 can read and write them directly as well
 * as through the get and set pairs, and any of them may be null.
 */
package app.model2;

/**
 * Plain holder for the offline form's fields; the setters do no validation.
 */
public class OfflineMessage {
    String name;
    String email;
    String subject;
    String message;
    String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
