/*
 * Checks how PriceBreakDownMapper turns a server PriceBreakdownResponse into the screen's model:
 * the order of the rows, which rows are flagged to show at zero, and the total.
 */
package via.rider.features.price_breakdown;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import via.rider.frontend.response.PriceBreakdownResponse;
import via.rider.frontend.response.PriceBreakdownResponse.PricingBreakdown;

/** A proposal's price breakdown: its rows in a fixed order, the base and toll shown even when nothing. */
public class PriceBreakDownMapperTest {

    /**
     * Every field is fixed except the total; four of the fields are null.
     */
    private static PriceBreakDownUIModel map(String total) {
        return PriceBreakDownMapper.Companion.toPriceBreakDownUiModel(new PriceBreakdownResponse(null, new PricingBreakdown(
                "£3.36", "1.4 km for 1 passenger", "£0.50", "Booking fee", "£2.69", "Private ride",
                null, null, null, null, "Tolls", "None on this route", total)));
    }

    @Test
    public void rowsOfTheBreakdown() {
        PriceBreakDownUIModel breakdown = map("£6.55");
        List<String> rows = breakdown.getPriceList().stream()
                .map(row -> row.getDescription() + " " + row.getPrice() + (row.getShowIfZero() ? " always" : ""))
                .collect(Collectors.toList());
        // Each row prints as description, price and "always" when flagged; the two "null null"
        // rows show that empty rows keep their places.
        assertEquals(Arrays.asList("1.4 km for 1 passenger £3.36 always", "null null", "Booking fee £0.50",
                "Private ride £2.69", "null null", "Tolls None on this route always"), rows);
        assertEquals("£6.55", breakdown.getTotalPrice());
        // A null total becomes "0.00", with no currency sign.
        assertEquals("0.00", map(null).getTotalPrice());
    }
}
