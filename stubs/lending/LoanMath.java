// A stand-in for the lending backend, for running and testing the app here: the loan arithmetic
// behind its offers, schedules and repayments.
package lending;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** EMI, amortization schedule and processing fee, all in rupees rounded to the paisa. */
final class LoanMath {

    /** One instalment: its due date, the EMI, its interest and principal parts, and the balance after it. */
    record Instalment(int number, LocalDate dueDate, double emi, double interest, double principal, double balance) {
    }

    private LoanMath() {
    }

    /** EMI = P r (1+r)^n / ((1+r)^n - 1), with r the monthly rate. */
    static double emi(double principal, double annualRatePercent, int months) {
        double r = annualRatePercent / 1200;
        if (r == 0) {
            return round(principal / months);
        }
        double f = Math.pow(1 + r, months);
        return round(principal * r * f / (f - 1));
    }

    /** The monthly schedule of a loan disbursed on start; the last instalment clears the balance. */
    static List<Instalment> schedule(double principal, double annualRatePercent, int months, LocalDate start) {
        double emi = emi(principal, annualRatePercent, months), balance = principal, r = annualRatePercent / 1200;
        List<Instalment> instalments = new ArrayList<>();
        for (int i = 1; i <= months; i++) {
            double interest = round(balance * r);
            double part = i == months ? balance : round(emi - interest);
            balance = round(balance - part);
            instalments.add(new Instalment(i, start.plusMonths(i), i == months ? round(part + interest) : emi, interest, part, balance));
        }
        return instalments;
    }

    /** The processing fee with GST on it. */
    static double processingFee(double amount, double feePercent, double gstPercent) {
        return round(amount * feePercent / 100 * (1 + gstPercent / 100));
    }

    static double totalInterest(List<Instalment> schedule) {
        return round(schedule.stream().mapToDouble(Instalment::interest).sum());
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
