/*
 * Unchecked exception with the fixed message "NewChalenger" and no other data.
 */
package misc;

 class NewChalenger extends RuntimeException{
    public NewChalenger() {super("NewChalenger");}
}
