/* The data visualization toolkit in its plainest form: the script the image converter runs to
   turn a component's options into SVG on the server (no browser, no animation, no interaction). */
