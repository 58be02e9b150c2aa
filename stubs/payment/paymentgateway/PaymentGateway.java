/*
 * Stand-in for the payment gateway (the billing service), which is not part of this project and is not
 * rebuilt here. It takes no money and talks to nothing: every payment answers "not paid".
 * Only a test's own call to setPaidForTests(true) makes it answer "paid" (with stand-in transaction details).
 * Nothing in the app calls setPaidForTests.
 */
package paymentgateway;

public class PaymentGateway {

    public static class Result {
        public boolean paid;
        public String txn_id, bank_txn_id, order_id, amount, bank_name;
    }

    private static boolean paidForTests = false;

    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public static Result pay(String order_id, String amount) {
        Result result = new Result();
        result.paid = paidForTests;
        result.order_id = order_id;
        result.amount = amount;
        if (paidForTests) {
            result.txn_id = "TXN" + order_id;
            result.bank_txn_id = "BANKTXN" + order_id;
            result.bank_name = "Test Bank";
        }
        return result;
    }
}
