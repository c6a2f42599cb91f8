/*
 * Holds two string codes, invite_code and op_code, with a plain getter and setter for each and no
 * checks.
 */
package cn.melbelia.kozhibo.dto;

/**
 * Both fields stay null until set.
 */
public class CopyDto {
    private String invite_code;
    private String op_code;

    public String getOp_code() {
        return op_code;
    }

    public void setOp_code(String op_code) {
        this.op_code = op_code;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

}
