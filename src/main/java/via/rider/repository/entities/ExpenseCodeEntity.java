package via.rider.repository.entities;

/**
 * An expense code the rider can charge a ride to.
 */
public class ExpenseCodeEntity {

    private final Long id;
    private final String expenseCodeName;

    public ExpenseCodeEntity(Long id, String expenseCodeName) {
        this.id = id;
        this.expenseCodeName = expenseCodeName;
    }

    public Long getId() {
        return id;
    }

    public String getExpenseCodeName() {
        return expenseCodeName;
    }
}
