/*
 * Aggregates a star total and a review count into an average rating.
 */
package review;

public class ReviewRating {

    private long totalStars;
    private long reviewCount;

    public ReviewRating(long totalStars, long reviewCount) {
        this.totalStars = totalStars;
        this.reviewCount = reviewCount;
    }

    public float getAverageRating() {
        // Zero reviews give 0 instead of dividing by zero; for example, 23 stars over 5 reviews
        // gives 4.6.
        if (reviewCount > 0) {
            return (1.0f * totalStars) / reviewCount;
        }
        return 0;
    }

    public String getRatingText() {
        // Formats with one decimal using the default locale.
        return String.format("%.01f", getAverageRating());
    }

    public long getReviewCount() {
        return reviewCount;
    }
}
